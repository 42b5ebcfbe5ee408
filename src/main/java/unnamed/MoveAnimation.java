package unnamed;

import start.core.Point;
import start.core.Rect;

/**
 * Moves a widget to a target in a straight line over a duration and fires once when it arrives.
 * It moves the bounds themselves, so the widget is not laid out again on the way.
 */
public final class MoveAnimation extends Ticker {

    private BaseWidget widget;
    private Point from;
    private Point target;

    public static MoveAnimation create(int id, BaseWidget widget, Point target, long durationMs, TickListener listener) {
        MoveAnimation animation = new MoveAnimation();
        init(animation, id, durationMs, widget, listener);
        animation.widget = widget;
        animation.from = widget.getBounds().position();
        animation.target = target;
        return animation;
    }

    protected final boolean run(long now) {
        long time = now - last;
        Rect bounds = widget.getBounds();
        if (time >= period) {
            bounds.moveTo(target.x, target.y);
            listener.onTick(id, time, ref);
            return false;
        }
        bounds.moveTo(from.x + (int) ((target.x - from.x) * time / period),
                from.y + (int) ((target.y - from.y) * time / period));
        return true;
    }
}
