/*
 * Popup showing wrapped text inside a scroll pane, plus a soft-key bar. onShow creates both
 * widgets, so it must run before showMessage or setCommands. Taps on the bar's buttons reach the
 * owner as -6 (left), -5 (centre) or -7 (right).
 */
package unnamed;

import start.core.Rect;

/**
 * Popup showing wrapped, scrollable text above a soft-key bar.
 */
public final class MessagePopup extends Popup {

    private TextBlock txtMsg;
    private SoftKeyBar cmdBar;

    public MessagePopup(Screen caller, String name, Rect rect) {
        super(caller, name, rect, (byte) 1);
    }

    public final void onShow() {
        cmdBar = new SoftKeyBar("cmdBar", new Rect(0, 0, bounds.width, 30));
        cmdBar.onShow();
        ScrollPane viewCenter = new ScrollPane("viewCenter", new Rect(0, 0, bounds.width, bounds.height));
        txtMsg = new TextBlock("txtMsg", new Rect(0, 0, bounds.width, bounds.height), MainCanvas.smallFont);
        viewCenter.setContent(txtMsg);
        addChild(cmdBar, (byte) 3);
        // The pane is added selected so keys go to it, and layoutChildren places both children
        // after they are added.
        addChildAndSelect(viewCenter, (byte) 6, true);
        layoutChildren();
    }

    public final void showMessage(String message, int priority) {
        txtMsg.setTextWrapped(message, 17, true);
        // The text block's height becomes its text height plus top and bottom padding, so a long
        // message is taller than the pane and can scroll.
        txtMsg.setBounds(offsetX, offsetY, txtMsg.getBounds().width,
                txtMsg.textHeight() + txtMsg.getPaddingTop() + txtMsg.getPaddingBottom());
    }

    public final void setCommands(String leftText, String centerText, String rightText) {
        cmdBar.setLabels(leftText, centerText, rightText);
    }

    public final Element findTarget(int gestureId, int direction) {
        return super.findTarget(gestureId, direction);
    }

    public final Element findAndSelectTarget(int screenX, int screenY) {

        Element buttonOK;
        if (bounds.contains(screenX, screenY)) {

            // Forward the event to the command bar
            int itemX = screenX - bounds.x;
            int itemY = screenY - bounds.y;
            // Coordinates become popup-relative before reaching the bar.
            if ((buttonOK = cmdBar.findAndSelectTarget(itemX, itemY)) != null) {

                String itemName = buttonOK.getName();
                if (itemName.equalsIgnoreCase("cmdLeft")) {
                    owner.onPopupEvent(this, -6, null);
                } else if (itemName.equalsIgnoreCase("cmdCenter")) {
                    owner.onPopupEvent(this, -5, null);
                } else if (itemName.equalsIgnoreCase("cmdRight")) {
                    owner.onPopupEvent(this, -7, null);
                }
                // Any button hit returns this, even if its name matches no command; misses and
                // taps outside the popup return null.
                return this;
            }
        }
        return null;
    }
}
