package unnamed;

import start.core.Rect;

/**
 * A widget with no name.
 */
public class Widget extends BaseWidget {

    public Widget(Rect bounds) {
        super(null, bounds);
    }
}
