/*
 * Root panel covering the whole canvas, which routes input and painting to an optional popup
 * before its own children. Each pointer dispatch asks the popup first and falls back to the
 * screen's own lookup as described above dispatchPress. Its properties table is loaded by screen
 * name, and the title starts visible when the screen is taller than wide.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public class Screen extends LayoutPanel
{
    private Popup popup;
    private boolean titleVisible;
    protected Hashtable properties;

    public Screen(String name, byte layoutMode) {
        super(name,
                new Rect(0, 0, BaseCanvas.instance.getWidth(), BaseCanvas.instance.getHeight()), layoutMode);
        // Portrait when width is less than height, e.g. 240 by 320 shows the title.
        this.titleVisible = this.bounds.width < this.bounds.height;
        properties = Globals.strings.getStrings(name);
    }

    public void onCreate() {
    }

    public void saveState(Hashtable hashtable) {
        // Records the screen's name under the _name key; subclasses can add their own entries to
        // the same table.
        hashtable.put("_name", name);
    }

    public final boolean isTitleVisible() {
        return titleVisible;
    }

    /**
     * A previous popup is replaced without any call to it.
     */
    public final void setPopup(Popup popup) {
        if (this.popup != null) {
            this.popup = null;
        }
        this.popup = popup;
    }

    public final void clearPopup() {
        if (popup != null) {
            popup = null;
        }
    }

    public final Popup getPopup() {
        return popup;
    }

    public final void setTitleVisible(boolean visible) {
        // canChangeTitle lets subclasses refuse the change; the default allows both values.
        if (canChangeTitle(visible))
            this.titleVisible = visible;
    }

    protected boolean canChangeTitle(boolean visible) {
        return true;
    }

    public final Element dispatchKey(int keyCode, int action) {
        // With a popup present every key goes to it and never reaches the screen's children.
        return (popup != null) ? popup.findTarget(keyCode, action) : findTarget(keyCode, action);
    }

    public final Element dispatchFocus(int x, int y) {
        return (popup != null) ? popup.findFocusTarget(x, y) : findFocusTarget(x, y);
    }

    // The screen itself handles the event when there is no popup, or when the
    // popup missed it and is not open.
    public final Element dispatchPress(int x, int y) {
        Element target;
        // Example: with an open popup, a press outside it gives null and the screen is not asked,
        // so the press is dropped.
        return (((popup == null)
                || ((target = popup.findPressTarget(x, y)) == null && !popup.isOpen())) ?
                findPressTarget(x, y) : target);

    }

    public final Element dispatchDrag(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findDragTarget(x, y)) == null && !popup.isOpen()) ?
                findDragTarget(x, y) : target;
    }

    public final Element dispatchRelease(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findReleaseTarget(x, y)) == null && !popup.isOpen()) ?
                findReleaseTarget(x, y) : target;
    }

    public final Element dispatchTap(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findAndSelectTarget(x, y)) == null && !popup.isOpen()) ?
                findAndSelectTarget(x, y) : target;
    }

    /**
     * The position is kept.
     */
    public final void resetBounds(int width, int height) {
        // Goes through LayoutPanel.setBounds, so the children are laid out again for the new size.
        setBounds(bounds.x, bounds.y, width, height);
    }

    public void onPopupEvent(Popup popup, int event, Object data) {
    }

    public void draw(Graphics g) {
        super.draw(g);
        // Painted after the screen's own content so the popup appears on top.
        if (popup != null)
            popup.draw(g);
    }
}
