package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

/**
 * Scroll pane whose content is a LayoutPanel of rows; keypad moves go row by row using the tables
 * built in refresh.
 */
public final class ListPane extends ScrollPane {

    private int[] rowOffsets = new int[0];  // Y offsets where each row begins
    private int[] rowIndexes; // Child index where each row begins

    private LayoutPanel container;

    public ListPane(String widgetName, Rect widgetBounds) {
        super(widgetName, widgetBounds);
    }
                
    public final void onShow() {
        super.onShow();
        // The container exists only after onShow; calls before that find it null.
        container = new LayoutPanel("container", new Rect(0, 0, bounds.width, bounds.height), (byte) 2);
        setContent(container);
    }

    public final int getCursor() {
        return container.getSelectedIndex();
    }

    public final boolean selectChild(int index) {
        return container.selectChild(index);
    }

    // Index of the child at the given screen point
    public final int indexAt(int screenX, int screenY) {
        return super.indexAt(screenX, screenY);
    }

    /**
     * layoutMode is ignored; every child is added with mode 1.
     */
    public final void setContent(BaseWidget widget, byte layoutMode) {
        container.addChild(widget, (byte) 1);
    }

    // Scrolling rows when user presses up/down
    private void adjustScroll() {

        // Grow the selected child's bounds by its insets so the whole padded box is scrolled into
        // view.
        BaseWidget target;
        Rect b = (target = container.getSelectedChild()).getBounds();
        Insets r = target.getInsets();

        int x = b.x - r.left;
        int y = b.y - r.top;
        int w = b.width + r.left + r.right;
        int h = b.height + r.top + r.bottom;

        // Make sure we reach the edges of the list
        if (x == container.getOffsetX())
            x = 0;
        else if (x + w == container.getBounds().width - container.getOffsetX())
            w += container.getOffsetX();
        // Same snapping vertically: a child at the container's top offset scrolls to 0, so the
        // padding above the first row shows too.
        if (y == container.getOffsetY())
            y = 0;
        else if (y + h == container.getBounds().height - container.getOffsetY())
            h += container.getOffsetY();

        // These coordinates are relative to the container, as setViewport expects.
        setViewport(x, y, w, h);
    }

    // Lay out the list and recompute where each row begins
    public final void refresh() {
        super.refresh();
        // No row can start here, so the first child always begins a row.
        int lastRow = Integer.MIN_VALUE;
        int matchedCount = 0;
        int listCount = container.children.length;

        // For each row...
        rowOffsets = new int[listCount];
        // Sized for the worst case of one row per child, then trimmed below.
        rowIndexes = new int[listCount];

        for (int i = 0; i < listCount; i++) {

            BaseWidget w = container.children[i];

            // Add a row offset to our list, when we reach a different row
            if (lastRow != w.getBounds().y - w.getInsets().top) {
                lastRow = w.getBounds().y - w.getInsets().top;
                rowOffsets[matchedCount] = lastRow;
                rowIndexes[matchedCount] = i;
                matchedCount++;
            }
        }

        // Clip arrays to their proper size
        int[] temp = new int[matchedCount];
        System.arraycopy(rowOffsets, 0, temp, 0, matchedCount);
        rowOffsets = temp;

        temp = new int[matchedCount];
        System.arraycopy(rowIndexes, 0, temp, 0, matchedCount);
        rowIndexes = temp;
    }

    public final Element findTarget(int gestureId, int direction) {

        int idx;
        if (!enabled)
            return null;

        // If nothing is selected, just start with the top-level focus
        else if ((idx = container.getSelectedIndex()) < 0) {
            return this;

        } else {
            Element target = null;
            BaseWidget[] c = container.children;
            BaseWidget selected = container.getSelectedChild();
            // Vertical moves pick the first Element in the other row whose horizontal span covers
            // this left edge.
            int img = selected.getBounds().x;
            int min = 0;
            int max = rowIndexes.length - 1;
            int mid;

            // Binary search for appropriate row
            while ((mid = (min + max) >> 1) != min) {
                if (rowIndexes[mid] <= idx) min = mid;
                else max = mid;
            }
            // The loop ends with max - min <= 1; take max if it already starts at or before idx,
            // else mid (row 1 in the example).
            int row = rowIndexes[max] <= idx ? max : mid;

            if (direction == Canvas.UP) {
                // Move up a row
                idx = rowIndexes[row];
                do {
                    // Walks backwards and wraps from child 0 to the last child; some Element must
                    // cover img for the loop to end.
                    idx = idx == 0 ? c.length - 1 : idx - 1;
                } while (!((c[idx] instanceof Element) && c[idx].getBounds().x <= img && img <= c[idx].getBounds().right()));
                target = (Element) c[idx];
                container.selectChild(idx);
                adjustScroll();

                // Move down a row
            } else if (direction == Canvas.DOWN) {
                // Moving down from the last row wraps to the first row.
                idx = rowIndexes[row == rowIndexes.length - 1 ? 0 : row + 1];
                do {
                    if ((c[idx] instanceof Element) && c[idx].getBounds().x <= img && img <= c[idx].getBounds().right()) {
                        target = (Element) c[idx];
                        container.selectChild(idx);
                        adjustScroll();
                        break;
                    } else idx = idx == c.length - 1 ? 0 : idx + 1;
                } while (true);// Move to the left
            }
            else if (direction == Canvas.LEFT) {
                // Left and right stay inside the current row, wrapping between its first and last
                // child.
                int tempMin = rowIndexes[row];
                int tempMax = row == rowIndexes.length - 1 ? c.length - 1 : rowIndexes[row + 1] - 1;
                do {
                    idx--;
                    if (idx < tempMin) idx = tempMax;
                } while (!(c[idx] instanceof Element));
                target = (Element) c[idx];
                container.selectChild(idx);
                adjustScroll();

                // Move to the right
            } else if (direction == Canvas.RIGHT) {
                int tempMin = rowIndexes[row];
                int tempMax = row == rowIndexes.length - 1 ? c.length - 1 : rowIndexes[row + 1] - 1;
                do {
                    idx++;
                    if (idx > tempMax) idx = tempMin;
                } while (!(c[idx] instanceof Element));
                target = (Element) c[idx];
                container.selectChild(idx);
                adjustScroll();
            }

            // target stays null only for directions other than the four arrows.
            if (target == null) {
                return super.findTarget(gestureId, direction);
            } else {
                return target;
            }
        }
    }
}
