package start.core;

public final class Point {

    public int x, y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Two points are equal when both coordinates are.
     */
    public final boolean equals(Object o) {
        return (o instanceof Point) && ((Point) o).x == x && ((Point) o).y == y;
    }
}
