package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Point;

/**
 * A sprite of the board; frame is its animation step.
 */
public abstract class Drawable {

    public Point position;
    public int frame;

    public abstract void draw(Graphics g);
}
