/*
 * Holds an ordered array of child widgets, positions them in one of three layout modes and keeps
 * one selected child for key focus. Array order is paint order, and every hit test runs from the
 * last child back, so the child drawn on top is found first. Key and focus lookups go down through
 * the selected child, while pointer lookups convert the point into this panel's local space and go
 * to the topmost child under it. Layout runs on setBounds, setOffset and removeChild, but not on
 * addChild.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import start.core.Rect;

public class LayoutPanel extends Element
        implements Paintable
{
    public final static int LAYOUT_FLOW = 1;
    public final static int LAYOUT_GRID = 2;
    public final static int LAYOUT_FIXED = 3;

    /**
     * One of the LAYOUT_ constants; any other value makes layoutChildren do nothing.
     */
    private int layoutMode;
    /**
     * Index into children, or -1 for no selection; only enabled Element children are ever selected
     * through selectChild.
     */
    private int selectedIndex;

    /**
     * Replaced by a new array on each add and remove, never resized in place.
     */
    protected BaseWidget[] children;
    /**
     * Margins kept inside the panel; as bytes they wrap outside -128..127, so setOffset(200, 0)
     * stores -56.
     */
    protected byte offsetX, offsetY;

    public LayoutPanel(String name, Rect bounds, byte layoutMode) {
        super(name, bounds);
        this.layoutMode = layoutMode;
        selectedIndex = -1;
        children = new BaseWidget[0];
        offsetX = offsetY = 0;
    }

    public final int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * The current child is unfocused before the new index is checked, so on a false return
     * selectedIndex stays but that child is no longer focused. Out-of-range indices, non-Element
     * children and disabled elements are refused.
     */
    public final boolean selectChild(int index) {
        BaseWidget child;
        if (selectedIndex >= 0)
            ((Element) children[selectedIndex]).setFocused(false);
        if (index >= 0 && index <= children.length - 1
                && (child = children[index]) instanceof Element
                && ((Element) child).enabled)
        {
            ((Element) child).setFocused(true);
            selectedIndex = index;
            return true;
        }
        return false;
    }

    public final Element getSelectedChild() {
        if (selectedIndex >= 0)
            return (Element) children[selectedIndex];
        return null;
    }

    /**
     * Focus passes down to the selected child so the focused path reaches the leaf.
     */
    public final void setFocused(boolean focused) {
        this.focused = focused;
        if (selectedIndex >= 0
                && children[selectedIndex] instanceof Element)
            ((Element) children[selectedIndex]).setFocused(focused);
    }

    public final byte getOffsetX() {
        return offsetX;
    }

    public final byte getOffsetY() {
        return offsetY;
    }

    public final void setOffset(int x, int y) {
        offsetX = (byte) x;
        offsetY = (byte) y;
        layoutChildren();
    }

    /**
     * Flags mean edges in flow layout (2 top, 3 bottom, 4 left, 5 right, 6 fill) and anchors in
     * fixed layout (7 to 15). The child is appended last, so existing indices and the selection
     * stay valid.
     */
    public final void addChild(BaseWidget child, byte flags) {
        child.setFlags(flags);
        int length;
        BaseWidget[] widgets = new BaseWidget[(length = children.length) + 1];
        if (length > 0)
            System.arraycopy(children, 0, widgets, 0, length);
        widgets[length] = child;
        children = widgets;
    }

    public final void addChildAndSelect(Element child, byte flags, boolean select) {
        addChild(child, flags);
        if (select)
            selectChild(children.length - 1);
    }
    
    public final void removeChild(BaseWidget child) {
        int newLength;
        // With at most one child the array is emptied and the selection cleared without comparing
        // the child. Otherwise later children shift down one place over the match; a child that is
        // absent leaves everything unchanged.
        if ((newLength = children.length - 1) > 0) {
            boolean found = false;
            for (int i = 0, length = children.length; i < length; ++i) {
                if (children[i] == child) {
                    found = true;
                    // The selection keeps pointing at the same child, or at none when it goes.
                    selectedIndex = selectedIndex > i ? selectedIndex - 1 : (selectedIndex == i ? -1 : selectedIndex);
                } else {
                    if (found)
                        children[i - 1] = children[i];
                }
            }
            if (found) {
                BaseWidget [] old = children;
                children = new BaseWidget[newLength];
                // The tail slot left by the shift is dropped by copying only newLength entries.
                System.arraycopy(old, 0, children, 0, newLength);
                layoutChildren();
            }
        } else {
            children = new BaseWidget[0];
            selectedIndex = -1;
        }
    }
    
    /**
     * Returns the topmost child whose bounds hold the point, in this panel's local coordinates, or
     * -1.
     */
    public final int childIndexAt(int x, int y) {
        if (children != null
                && children.length != 0)
        {
            for (int i = children.length - 1 ; i >= 0 ; i--) {
                BaseWidget w;
                if ((w = children[i]).getBounds().contains(x, y))
                    return i;
            }
            return -1;
        }
        return -1;
    }

    public final void layoutChildren() {
        if (layoutMode == LAYOUT_FLOW) {
            // x, y, right and bottom bound the free rectangle still unclaimed, starting inside the
            // margins; each docked child takes a strip from one side, so earlier children get the
            // outer strips. Example: width 100, no margins or insets, a top child of height 20
            // gets (0, 0, 100, 20) and y becomes 20, then a fill child gets everything below.
            // Children with other flags are left untouched.
            int x = offsetX, y = offsetY;
            int right = bounds.width - offsetX,
                    bottom = bounds.height - offsetY;
            for (int i = 0, length = children.length;
                 i < length; ++i) {
                BaseWidget child;
                byte edge = (child = children[i]).getFlags();
                Rect childBounds = child.getBounds();
                Insets childInsets = child.getInsets();
                if (edge == 4) {
                    // docked to the left edge
                    child.setBounds(x + childInsets.left,
                            y + childInsets.top,
                            childBounds.width,
                            bottom - childInsets.bottom - (y + childInsets.top));
                    x += childBounds.width + childInsets.left + childInsets.right;
                } else if (edge == 5) {
                    // docked to the right edge
                    child.setBounds(right - childInsets.right - childBounds.width,
                            y + childInsets.top,
                            childBounds.width,
                            bottom - childInsets.bottom - (y + childInsets.top));
                    right -= childBounds.width + childInsets.left + childInsets.right;
                } else if (edge == 2) {
                    // docked to the top edge
                    child.setBounds(x + childInsets.left,
                            y + childInsets.top,
                            right - childInsets.right - (x + childInsets.left),
                            childBounds.height);
                    y += childBounds.height + childInsets.top + childInsets.bottom;
                } else if (edge == 3) {
                    // docked to the bottom edge
                    child.setBounds(x + childInsets.left,
                            bottom - childInsets.bottom - childBounds.height,
                            right - childInsets.right - (x + childInsets.left),
                            childBounds.height);
                    bottom -= childBounds.height + childInsets.top + childInsets.bottom;
                } else if (edge == 6) {
                    // fills the remaining space
                    child.setBounds(x + childInsets.left,
                            y + childInsets.top,
                            right - childInsets.right - (x + childInsets.left),
                            bottom - childInsets.bottom - (y + childInsets.top));
                }
            }
            // Only the first overflow found grows the panel, adding the margin back on that side.
            if (x > bounds.width)
                bounds.width = x + offsetX;
            else if (y > bounds.height)
                bounds.height = y + offsetY;
            else if (right < 0)
                bounds.width = bounds.width - right + offsetX;
            else if (bottom < 0)
                bounds.height = bounds.height - bottom + offsetY;
        } else if (layoutMode == LAYOUT_GRID) {
            // Children keep their size and are placed left to right; a child that would pass right
            // starts a new row at the left margin, moved down by the tallest box of the previous
            // row. Example: right 100 and boxes 40 wide put two per row, the third at x 0 on the
            // next row.
            int x = offsetX, y = offsetY;
            int right = bounds.width - offsetX,
                    bottom = bounds.height - offsetY;
            int rowHeight = 0;
            for (int i = 0, length = children.length; i < length; ++i) {
                BaseWidget c;
                Rect childBounds = (c = children[i]).getBounds();
                Insets childInsets = c.getInsets();
                if ((x + childBounds.width + childInsets.left + childInsets.right) > right) {
                    x = offsetX;
                    y += rowHeight;
                    rowHeight = 0;
                }

                childBounds.setPosition(x + childInsets.left, y + childInsets.top);
                x += childBounds.width + childInsets.left + childInsets.right;
                if (rowHeight < childBounds.height + childInsets.top + childInsets.bottom)
                    rowHeight = childBounds.height + childInsets.top + childInsets.bottom;
            }
            // When the rows end below bottom the panel's height is raised, with offsetY added
            // below.
            if (x == 0 && y > bottom) {
                bounds.height = y + offsetY;
            } else {
                if ((y + rowHeight) > bottom)
                    bounds.height = y + rowHeight + offsetY;
            }
        } else if (layoutMode == LAYOUT_FIXED) {
            // flags 7..15 place a child on a 3x3 grid of anchors
            byte x = offsetX, y = offsetY;
            int right = bounds.width - offsetX,
                    bottom = bounds.height - offsetY;
            BaseWidget child;
            for (int i = children.length - 1; i >= 0; --i) {
                Rect childBounds = (child = children[i]).getBounds();
                if (child.getFlags() == 7)
                    childBounds.setPosition(x, y);
                else if (child.getFlags() == 8)
                    childBounds.setPosition((x + right - childBounds.width) >> 1, y);
                else if (child.getFlags() == 9)
                    childBounds.setPosition(right - childBounds.width, y);
                else if (child.getFlags() == 10)
                    childBounds.setPosition(x, (y + bottom - childBounds.height) >> 1);
                else if (child.getFlags() == 11)
                    childBounds.setPosition((x + right - childBounds.width) >> 1, (y + bottom - childBounds.height) >> 1);
                else if (child.getFlags() == 12)
                    childBounds.setPosition(right - childBounds.width, (y + bottom - childBounds.height) >> 1);
                else if (child.getFlags() == 13)
                    childBounds.setPosition(x, bottom - childBounds.height);
                else if (child.getFlags() == 14)
                    childBounds.setPosition((x + right - childBounds.width) >> 1, bottom - childBounds.height);
                else if (child.getFlags() == 15)
                    childBounds.setPosition(right - childBounds.width, bottom - childBounds.height);
            }
        }
    }

    /**
     * Always returns true and always relays the children to the new size.
     */
    public boolean setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        layoutChildren();
        return true;
    }

    /**
     * Key lookups go to the selected child first; when enabled the result is never null, as the
     * panel itself takes the key if nothing below does.
     */
    public Element findTarget(int keyCode, int direction) {
        Element target = null;
        if (!enabled)
            return null;
        if (selectedIndex >= 0)
            target = ((Element) children[selectedIndex]).findTarget(keyCode, direction);
        return (target == null) ? this : target;
    }

    public final Element findFocusTarget(int x, int y) {
        Element target = null;
        if (!enabled)
            return null;
        if (selectedIndex >= 0)
            target = ((Element) children[selectedIndex]).findFocusTarget(x, y);
        return target == null ? this : target;
    }

    public Element findPressTarget(int x, int y) {
        if (enabled && bounds.contains(x, y)) {
            // Children's bounds are relative to this panel, so the point is moved from the
            // parent's space into the panel's before the child search.
            x -= bounds.x;
            y -= bounds.y;
            BaseWidget child;
            if ((child = childAt(x, y)) != null
                    && child instanceof Element)
                return ((Element) child).findPressTarget(x, y);
        } else {
            return null;
        }
        // The point hit the panel but no Element child, so the panel is the target.
        return this;
    }

    public Element findDragTarget(int x, int y) {
        if (enabled && bounds.contains(x, y)) {
            x -= bounds.x;
            y -= bounds.y;
            BaseWidget child;
            if ((child = childAt(x, y)) != null
                    && child instanceof Element)
                return ((Element) child).findDragTarget(x, y);
        } else {
            return null;
        }
        return this;
    }

    public Element findReleaseTarget(int x, int y) {
        if (enabled && bounds.contains(x, y)) {
            x -= bounds.x;
            y -= bounds.y;
            BaseWidget child;
            if ((child = childAt(x, y)) != null
                    && child instanceof Element)
                return ((Element) child).findReleaseTarget(x, y);
        } else {
            return null;
        }
        return this;
    }

    public Element findAndSelectTarget(int x, int y) {
        Element target = null;
        if (enabled && bounds.contains(x, y)) {
            x -= bounds.x;
            y -= bounds.y;
            BaseWidget child;
            if ((child = childAt(x, y)) != null
                    && child instanceof Element) {
                // The selection moves here only when the child itself, not something deeper inside
                // it, took the tap; a deeper target leaves this panel's selection alone.
                if ((target = ((Element) child).findAndSelectTarget(x, y))
                        == child) {
                    for (int i = children.length - 1; i >= 0; --i)
                        if (target == children[i]) {
                            if (selectedIndex >= 0)
                                ((Element) children[selectedIndex]).setFocused(false);
                            target.setFocused(true);
                            selectedIndex = i;
                            return target;
                        }
                }
                // A child that returns null makes the whole lookup return null instead of falling
                // back to this panel.
                return target;
            }
        } else {
            return null;
        }
        return this;
    }

    private BaseWidget childAt(int x, int y) {
        for (int i = children.length - 1; i >= 0; --i) {
            BaseWidget child;
            if ((child = children[i]).getBounds().contains(x, y))
                return child;
        }
        return null;
    }

    public void draw(Graphics g) {
        paintChild(g);
        // The caller's clip is saved first and restored at the end, together with the translation,
        // so widgets painted after this panel are not cut to its bounds or shifted.
        int cx = g.getClipX(),
                cy = g.getClipY(),
                cw = g.getClipWidth(),
                ch = g.getClipHeight();
        g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.translate(bounds.x, bounds.y);
        // Children are tested against the panel's own area in local space; those outside it,
        // hidden or null are not drawn.
        Rect realBounds = new Rect(0, 0, bounds.width, bounds.height);
        for (int i = 0, length = children.length; i < length; ++i) {
            BaseWidget child;
            if ((child = children[i]) != null && child.visible && realBounds.intersects(child.getBounds()))
                child.draw(g);
        }
        g.translate(-bounds.x, -bounds.y);
        g.setClip(cx, cy, cw, ch);
    }

    /**
     * Draws only the children that meet the region given in the parent's coordinates, which is
     * shifted into local space; unlike draw it sets no clip.
     */
    public final void drawInRegion(Graphics g, int x, int y, int w, int h) {
        if (!visible)
            return;
        super.paintChild(g);
        g.translate(bounds.x, bounds.y);
        Rect realBounds = new Rect(x - bounds.x, y - bounds.y, w, h);
        for (int i = 0, length = children.length; i < length; ++i) {
            BaseWidget child;
            if ((child = children[i]) != null && child.visible && realBounds.intersects(child.getBounds()))
                child.draw(g);
        }
        g.translate(-bounds.x, -bounds.y);
    }

    /**
     * Passes the update on to each Element child in array order; other widgets get none.
     */
    public void update() {
        if (children != null) {
            for (int i = 0, length = children.length; i < length; ++i) {
                BaseWidget child;
                if ((child = children[i]) instanceof Element)
                    ((Element) child).update();
            }
        }
    }
}
