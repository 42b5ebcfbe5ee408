package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * Full-display root panel that can host one popup, which gets events ahead of the screen.
 */
public class Screen extends LayoutPanel
{
    private Popup popup;
    private boolean titleVisible;
    protected Hashtable properties;

    public Screen(String name, byte layoutMode) {
        super(name,
                new Rect(0, 0, BaseCanvas.instance.getWidth(), BaseCanvas.instance.getHeight()), layoutMode);
        // The title is shown by default only in portrait orientation.
        this.titleVisible = this.bounds.width < this.bounds.height;
        properties = Globals.strings.getStrings(name);
    }

    public void onCreate() {
    }

    public void saveState(Hashtable hashtable) {
        hashtable.put("_name", name);
    }

    public final boolean isTitleVisible() {
        return titleVisible;
    }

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
        if (canChangeTitle(visible))
            this.titleVisible = visible;
    }

    protected boolean canChangeTitle(boolean visible) {
        return true;
    }

    /**
     * While a popup is present it takes all key targets, even when it is closed.
     */
    public final Element findTarget2(int x, int y) {
        return (popup != null) ? popup.findTarget(x, y) : findTarget(x, y);
    }

    public final Element findFocusTarget2(int x, int y) {
        return (popup != null) ? popup.findFocusTarget(x, y) : findFocusTarget(x, y);
    }

    // The screen itself handles the event when there is no popup, or when the
    // popup missed it and is not open.
    public final Element findScrollTarget2(int x, int y) {
        Element target;
        // An open popup blocks events even on a miss, returning null so that nothing behind it
        // reacts.
        return (((popup == null)
                || ((target = popup.findScrollTarget(x, y)) == null && !popup.isOpen())) ?
                findScrollTarget(x, y) : target);

    }

    public final Element findPageTarget2(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findPageTarget(x, y)) == null && !popup.isOpen()) ?
                findPageTarget(x, y) : target;
    }

    public final Element findMenuTarget2(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findMenuTarget(x, y)) == null && !popup.isOpen()) ?
                findMenuTarget(x, y) : target;
    }

    public final Element findAndSelectTarget2(int x, int y) {
        Element target;
        return (popup == null)
                || ((target = popup.findAndSelectTarget(x, y)) == null && !popup.isOpen()) ?
                findAndSelectTarget(x, y) : target;
    }

    /**
     * The arguments are the new width and height; the position is kept.
     */
    public final void resetBounds(int x, int y) {
        setBounds(bounds.x, bounds.y, x, y);
    }

    public void onPopupEvent(Popup popup, int event, Object data) {
    }

    public void draw(Graphics g) {
        super.draw(g);
        // The popup is drawn last so that it appears over the screen content.
        if (popup != null)
            popup.draw(g);
    }
}
