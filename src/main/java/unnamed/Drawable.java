package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;

/**
 * A sprite of the board; zOrder is its animation step.
 */
public abstract class Drawable {

    public Point position;
    public int zOrder;

    public abstract void draw(Graphics g);
}
