/*
 * Shows a vertical list of children inside a scroll pane and moves the selection through them with
 * the up and down keys. onShow builds a flow-layout LayoutPanel as the scrolled content, and every
 * add call docks its child to the top edge, so children stack downward in insertion order. Each up
 * or down step selects the neighbouring Element, wrapping at the ends, and alignSelected then sets
 * the viewport to that child's box. onShow must run before any add or selection call, because the
 * container is created there.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import start.core.Rect;

public final class CarouselPanel extends ScrollPane
{
    private int[] slotOffsets = new int[0];
    private LayoutPanel container;

    public CarouselPanel(String name, Rect bounds) {
        super(name, bounds);
    }

    public final void onShow() {
        super.onShow();
        // The container starts at the pane's own size and becomes the inherited content.
        container = new LayoutPanel("container", new Rect(0, 0, bounds.width, bounds.height), (byte) LayoutPanel.LAYOUT_FLOW);
        content = container;
    }

    public final int indexAt(int x, int y) {
        return super.indexAt(x, y);
    }

    public final Element getSelected() {
        return container.getSelectedChild();
    }

    public final void addChild(BaseWidget child, byte flags) {
        // The flags argument is ignored; flag 2 docks the child to the top edge in flow layout.
        container.addChild(child, (byte) 2);
    }

    public final void addChildAndSelect(Element child, byte flags, boolean select) {
        // Both flags and select are overridden, so each added child becomes the selection if it is
        // enabled.
        container.addChildAndSelect(child, (byte) 2, true);
    }

    /**
     * Needs a current selection. The box is the child's bounds grown by its insets; when it starts
     * at the container margin its start moves to 0, and when it ends at the far margin it is
     * widened by the margin, so edge children come into view with their margins. Example: offsetY
     * 4 and a first child whose top is at 4 give y 0.
     */
    private void alignSelected() {
        BaseWidget childWidget;
        Rect childBounds = (childWidget = container.getSelectedChild()).getBounds();
        Insets insets = childWidget.getInsets();
        int x = childBounds.x - insets.left,
                y = childBounds.y - insets.top,
                w = childBounds.width + insets.left + insets.right,
                h = childBounds.height + insets.top + insets.bottom;
        if (x == container.getOffsetX())
            x = 0;
        else if (x + w == container.getBounds().width - container.getOffsetX())
            w += container.getOffsetX();
        if (y == container.getOffsetY())
            y = 0;
        else if (y + h == container.getBounds().height - container.getOffsetY())
            h += container.getOffsetY();
        setViewport(x, y, w, h);
    }

    public final void refresh() {
        super.refresh();
        BaseWidget[] children;
        slotOffsets = new int[(children = container.children).length];
        for (int i = slotOffsets.length - 1; i >= 0; --i) {
            BaseWidget child;
            // Top of each child's slot including its top inset: bounds.y 30 with inset 5 gives 25.
            slotOffsets[i] = (child = children[i]).getBounds().y - child.getInsets().top;
        }
    }


    public final Element findTarget(int keyCode, int direction) {
        Element target;
        if (!enabled)
            return null;
        BaseWidget[] children;
        int length = (children = container.children).length;
        int selected;
        target = null;
        selected = container.getSelectedIndex();
        // With no selection the key is consumed without moving. Example with four children and
        // selected 0: the search starts at 3, skips non-Element entries backwards, and stops at
        // the first Element; coming back round to 0 changes nothing.
        if (direction == Canvas.UP) {
            // step back to the previous selectable child, wrapping around
            if (selected < 0)
                return this;
            int i = (selected == 0) ? length - 1 : selected - 1;
            while (i != selected) {
                if (!(children[i] instanceof Element)) {
                    i = (i == 0) ? length - 1 : i - 1;
                } else {
                    selectChild(i);
                    alignSelected();
                    // A deeper target inside the newly selected child takes the key; otherwise the
                    // carousel itself keeps it.
                    if ((target = ((Element) children[i]).findTarget(keyCode, direction)) != null)
                        return target;
                    break;
                }
            }
            return this;
        } else if (direction == Canvas.DOWN) {
            // step forward to the next selectable child, wrapping around
            if (selected < 0)
                return this;
            int i = (selected == length - 1) ? 0 : selected + 1;
            while (i != selected) {
                if (!(children[i] instanceof Element)) {
                    i = (i == length - 1) ? 0 : i + 1;
                } else {
                    selectChild(i);
                    alignSelected();
                    if ((target = ((Element) children[i]).findTarget(keyCode, direction)) != null)
                        return target;
                    break;
                }
            }
            return this;
        }
        // Left, right and any other direction go to the scroll pane.
        return super.findTarget(keyCode, direction);
    }
}
