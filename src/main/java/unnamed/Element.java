/*
 * Base element that answers pointer lookups with itself only while enabled and when the point lies
 * inside its bounds, and paints one optional child widget.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public class Element extends BaseWidget
{
    public BaseWidget child;
    public boolean enabled = true;
    protected boolean focused = false;

    public Element(String name, Rect bounds) {
        super(name, bounds);
        this.child = null;
    }

    public void onShow() {
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /**
     * Null means this element takes no key or focus input, so a container falls back to itself.
     */
    public Element findTarget(int keyCode, int action) {
        return null;
    }

    public Element findFocusTarget(int x, int y) {
        return null;
    }

    public Element findPressTarget(int x, int y) {
        return enabled ?
                (bounds.contains(x, y) ? this : null) : null;
    }

    public Element findDragTarget(int x, int y) {
        return enabled ?
                (bounds.contains(x, y) ? this : null) : null;
    }

    public Element findAndSelectTarget(int x, int y) {
        return enabled ?
                (bounds.contains(x, y) ? this : null) : null;
    }

    public Element findReleaseTarget(int x, int y) {
        return enabled ?
                (bounds.contains(x, y) ? this : null) : null;
    }

    /**
     * The child is drawn with the same Graphics, without any translation.
     */
    protected void paintChild(Graphics g) {
        if (child != null)
            child.draw(g);
    }

    public void draw(Graphics g) {
        paintChild(g);
    }

    public void update() {
    }
}
