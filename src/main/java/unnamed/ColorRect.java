/*
 * Unnamed widget that fills its whole bounds with one colour, fixed at construction, each time it
 * is drawn.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public final class ColorRect extends BaseWidget {

    private int colour;

    public ColorRect(Rect bounds, int colour) {
        super(null, bounds);
        this.colour = colour;
    }

    public final void draw(Graphics g) {
        g.setColor(colour);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
