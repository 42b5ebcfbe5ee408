package unnamed;

import start.core.Point;

/**
 * A content position and when it was there.
 */
public final class TimedPoint {

    public Point point;
    public long time;

    public TimedPoint(Point point, long time) {
        this.point = point;
        this.time = time;
    }
}
