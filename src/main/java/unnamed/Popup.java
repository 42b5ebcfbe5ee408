package unnamed;

import start.core.Rect;

/**
 * Popup panel that reports its events to its owner screen instead of passing them to its children.
 */
public class Popup extends LayoutPanel
{
    public Screen owner;
    private boolean open;

    public Popup(Screen owner, String name, Rect bounds, byte flags) {
        super(name, bounds, (byte) LAYOUT_FLOW);
        this.owner = owner;
        // Starts open, so the owning screen keeps events from reaching itself while this is shown.
        open = true;
    }

    public void onShow() {
    }
    
    public final boolean isOpen()
    {
        return open;
    }

    public Element findTarget(int keyCode, int action) {
        // The key code is passed on as the event code. Every key target is consumed here.
        owner.onPopupEvent(this, keyCode, null);
        return this;
    }

    public Element findAndSelectTarget(int x, int y) {
        if (bounds.contains(x, y)) {
            owner.onPopupEvent(this, 8, null);
            return this;
        }
        return null;
    }
}
