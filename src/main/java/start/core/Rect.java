/*
 * Mutable integer rectangle with hit and overlap tests and derived points. copy(), position() and
 * center() return new objects, while moveTo and setPosition change this one in place.
 */
package start.core;

/**
 * Rectangle in integer coordinates; x and y are the top-left corner.
 */
public final class Rect {

    public int x, y, width, height;

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final boolean contains(int px, int py) {
        // The right and bottom edges are excluded: a rect at x=0 with width 10 contains px 0 to 9
        // but not 10.
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public final boolean intersects(Rect r) {
        // The comparisons are strict, so two rectangles that only share an edge do not intersect.
        return r.x < x + width && x < r.x + r.width && r.y < y + height && y < r.y + r.height;
    }

    public final Rect copy() {
        return new Rect(x, y, width, height);
    }

    public final Point position() {
        return new Point(x, y);
    }

    public final Point center() {
        // The shift halves and rounds down for non-negative sizes, so width 5 at x=0 gives a
        // center x of 2.
        return new Point(x + (width >> 1), y + (height >> 1));
    }

    public final void moveTo(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(int x, int y) {
        moveTo(x, y);
    }

    public final int right() {
        return x + width;
    }

    public final int bottom() {
        return y + height;
    }
}
