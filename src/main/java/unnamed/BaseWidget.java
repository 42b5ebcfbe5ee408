package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

/**
 * Base of everything drawn on a screen: a name, bounds in the parent's coordinates, the layout
 * flags the parent reads and the insets kept around it.
 */
public class BaseWidget {

    protected String name;
    protected Rect bounds;
    private byte flags;
    private Insets insets = new Insets(0, 0, 0, 0);
    public boolean visible = true;

    public BaseWidget(String name, Rect bounds) {
        this.name = name;
        this.bounds = bounds;
    }

    public final String getName() {
        return name;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public boolean setBounds(int x, int y, int width, int height) {
        bounds.x = x;
        bounds.y = y;
        bounds.width = width;
        bounds.height = height;
        return true;
    }

    public final byte getFlags() {
        return flags;
    }

    public final void setFlags(byte flags) {
        this.flags = flags;
    }

    public final Insets getInsets() {
        return insets;
    }

    public final void setInsets(Insets insets) {
        this.insets = insets;
    }

    public void draw(Graphics g) {
    }
}
