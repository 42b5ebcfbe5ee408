package unnamed;

import start.core.Point;

/**
 * A fling: a motion that starts at the speed between two timed points and slows down evenly
 * until it stops.
 */
public final class MotionPath {

    /** Slowing in pixels per square millisecond */
    private static final float DECELERATION = 0.002F;

    private Point start = new Point(0, 0);
    private long startTime;
    private float speedX, speedY;
    private float accelerationX, accelerationY;
    private long endTime;

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void begin(TimedPoint from, TimedPoint to) {
        long time = Math.max(1, to.time - from.time);
        start = new Point(to.point.x, to.point.y);
        startTime = to.time;
        speedX = (float) (to.point.x - from.point.x) / time;
        speedY = (float) (to.point.y - from.point.y) / time;
    }

    public final void computeAcceleration() {
        float speed = (float) Math.sqrt(speedX * speedX + speedY * speedY);
        accelerationX = speed == 0 ? 0 : -speedX / speed * DECELERATION;
        accelerationY = speed == 0 ? 0 : -speedY / speed * DECELERATION;
    }

    /**
     * When the motion has slowed down to the given speed.
     */
    public final long estimateEnd(float endSpeedX, float endSpeedY) {
        float speed = (float) Math.sqrt(speedX * speedX + speedY * speedY);
        float endSpeed = (float) Math.sqrt(endSpeedX * endSpeedX + endSpeedY * endSpeedY);
        return startTime + (long) (Math.max(0, speed - endSpeed) / DECELERATION);
    }

    public final boolean isRunning() {
        return System.currentTimeMillis() < endTime;
    }

    public final Point positionAt(long now) {
        float t = Math.min(now, endTime) - startTime;
        return new Point(start.x + (int) (speedX * t + accelerationX * t * t / 2),
                start.y + (int) (speedY * t + accelerationY * t * t / 2));
    }
}
