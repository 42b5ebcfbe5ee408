/*
 * Scrolling viewport over one content widget, whose bounds' x and y act as the scroll offset,
 * clamped by scrollBy to zero or below. Key moves go to the content when it is an Element,
 * otherwise they scroll by half the pane. A press records a start point, each drag scrolls by the
 * pointer delta and keeps the last three content positions, and release starts the flinger from
 * the first to the last of them. Each update() call moves the content along the flinger's path.
 * draw clips and translates to the pane, paints the content and draws scroll indicators.
 * setContent must come before setBounds, drawing or pointer input, which use content without a
 * null check.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import start.core.MathUtil;
import start.core.Point;
import start.core.Rect;

public class ScrollPane extends Element {

    protected BaseWidget content;
    /**
     * Last accepted pointer position in screen coordinates; reset to (0,0) on release.
     */
    private Point dragOrigin = new Point(0, 0);
    private MotionPath flinger = new MotionPath();
    /**
     * TimedPoint samples of the content position; restarted on press and trimmed to three during a
     * drag.
     */
    private Vector history = new Vector();
    
    public ScrollPane(String name, Rect bounds) {
        super(name, bounds);
    }

    public void onShow() {
    }

    public final void setContent(BaseWidget content) {
        this.content = content;
    }

    // Delegate focusables to the content
    public boolean selectChild(int index) {
        if (content instanceof LayoutPanel)
            return ((LayoutPanel) content).selectChild(index);
        else
            return false;
    }

    // Index of the content's child at the given screen point
    public int indexAt(int screenX, int screenY) {
        // Screen to content coordinates: with bounds.x 10, content x -40 and screenX 50, contentX
        // is 80.
        int contentX = screenX - bounds.x - content.getBounds().x;
        int contentY = screenY - bounds.y - content.getBounds().y;
        if (content != null && content instanceof LayoutPanel) 
			return ((LayoutPanel) content).childIndexAt(
			                contentX, contentY);
        else 
	     return -1;
	}

    /**
     * Moves content, then clamps it so no gap shows. With a 100 wide pane and 300 wide content at
     * x -150, dx -200 gives -350, right edge -50, so x becomes -200. Content narrower than the
     * pane ends at 0.
     */
    private void scrollBy(int dx, int dy) {
        Rect cb = content.getBounds();
        content.getBounds().setPosition(cb.x + dx, cb.y + dy);
        int vpw = bounds.width;
        int vph = bounds.height;
        cb = content.getBounds();
        if (cb.right() < vpw) cb.x += vpw - cb.right();
        if (cb.bottom() < vph) cb.y += vph - cb.bottom();
        if (cb.x > 0) cb.x = 0;
        if (cb.y > 0) cb.y = 0;
    }

    // Adjust the scroll viewport
    public final void setViewport(int vx, int vy, int vw, int vh) {
        Rect b = content.getBounds();
        int dx = vx + b.x + bounds.x;
        int dy = vy + b.y + bounds.y;
        int extra = 0;
        if (dx + vw > bounds.right()) extra = dx + vw - bounds.right();
        if (dx + extra < bounds.x) extra = dx + extra - bounds.x;
        b.x -= extra;
        extra = 0;
        if (dy + vh > bounds.bottom()) extra = dy + vh - bounds.bottom();
        if (dy + extra < bounds.y) extra = dy + extra - bounds.y;
        b.y -= extra;
    }

    public final boolean setBounds(int x, int y, int wd, int ht) {
        super.setBounds(x, y, wd, ht);
        // Content is resized to the pane, which also resets its scroll offset to (0,0).
        content.setBounds(0, 0, wd, ht);
        return true;
    }

    public void refresh() {
        if (content instanceof LayoutPanel) {
            ((LayoutPanel) content).layoutChildren();
        }
    }

    public final void setFocusAt(int x, int y) {        
        if (content != null && content instanceof LayoutPanel)            
            ((LayoutPanel) content).setOffset(x, y);
    }

    public Element findTarget(int gestureId, int direction) {

        if (!enabled)
            return null;

        // Pass on directional keypad focus events to the content
        else if (content instanceof Element) {
            return ((Element) content).findTarget(gestureId, direction);

        } else {
            // Positive dy moves content down to reveal the top; a 120 high pane scrolls 60.
            if (direction == Canvas.UP)
                scrollBy(0, +(bounds.height >> 1));
            if (direction == Canvas.DOWN)
                scrollBy(0, -(bounds.height >> 1));
            if (direction == Canvas.LEFT)
                scrollBy(+(bounds.width >> 1), 0);
            if (direction == Canvas.RIGHT)
                scrollBy(-(bounds.width >> 1), 0);
            return this;
        }
    }

    // Mouse move events
    public final Element findFocusTarget(int screenX, int screenY) {

        if (!enabled)
            return null;

        // Delegate children to proper handler
        else if (content instanceof Element)
            return ((Element) content).findFocusTarget(screenX, screenY);

        // Else focus on ourself
        else
            return this;
    }

    // Mouse down events
    public final Element findPressTarget(int screenX, int screenY) {

        if (!enabled || !bounds.contains(screenX, screenY))
            return null;

        // Send ScrollPane relative coordinates to content elements
        dragOrigin.x = screenX;
        dragOrigin.y = screenY;
        int itemX = screenX - bounds.x;
        int itemY = screenY - bounds.y;
        // History restarts at the content's current position so a fling measures only this
        // gesture.
        flinger.setEndTime(0);
		history.removeAllElements();
        history.addElement(new TimedPoint(new Point(content.getBounds().x,
				content.getBounds().y), System.currentTimeMillis()));

        // Pass the event on to the content
        Element target = null;
        if (content instanceof Element)
            target = ((Element) content).findPressTarget(itemX, itemY);

        if (target == null) {
            return this;
        } else {
            return target;
        }
    }

    // Mouse drag events
    public final Element findDragTarget(int screenX, int screenY) {

        // Drags outside the bounds are ignored, dragOrigin included, so the next accepted drag
        // measures from the last accepted point.
        if (!enabled || !bounds.contains(screenX, screenY))
            return null;

        // Origin (50,80) and pointer (50,60) give dy -20, moving content up 20.
        int dx = screenX - dragOrigin.x;
        int dy = screenY - dragOrigin.y;
        dragOrigin.x = screenX;
        dragOrigin.y = screenY;
        scrollBy(dx, dy);
        history.addElement(new TimedPoint(new Point(content.getBounds().x, content.getBounds().y), System.currentTimeMillis()));
        // Keeping three samples bases the fling on recent motion only.
        if (history.size() > 3)
            history.removeElementAt(0);

        // Pass the event on to the content
        Element target = null;
        if (content instanceof Element)
            target = ((Element) content).findDragTarget(screenX - bounds.x, screenY - bounds.y);

        if (target == null) {
            return this;
        } else {
            return target;
        }
    }

    // LEFT-CLICK events
    public final Element findAndSelectTarget(int screenX, int screenY) {

        if (!enabled || !bounds.contains(screenX, screenY))
            return null;

        // Send ScrollPane relative coordinates to content elements
        int itemX = screenX - bounds.x;
        int itemY = screenY - bounds.y;

        // Pass the event on to the content
        Element target = null;
        if (content instanceof Element)
            target = ((Element) content).findAndSelectTarget(itemX, itemY);

        if (target == null) {
            return this;
        } else {
            return target;
        }
    }

    // Mouse up events...
    public final Element findReleaseTarget(int screenX, int screenY) {

        if (!enabled || !bounds.contains(screenX, screenY))
            return null;

        dragOrigin.x = dragOrigin.y = 0;
        int itemX = screenX - bounds.x;
        int itemY = screenY - bounds.y;
        // A fling needs two or more samples whose positions differ; a tap without a drag has just
        // the press sample.
        if (history.size() > 1) {
            TimedPoint a = (TimedPoint) history.elementAt(0);
            TimedPoint b = (TimedPoint) history.elementAt(history.size() - 1);
            if (!a.point.equals(b.point)) {
                flinger.begin(a, b);
                flinger.computeAcceleration();
                flinger.setEndTime(flinger.estimateEnd(0.0F, 0.0F));
            }
        }
        // Cleared so the next press starts a fresh gesture.
        history.removeAllElements();

         // Pass the event on to the content
        Element target = null;
        if (content instanceof Element)
            target = ((Element) content).findReleaseTarget(itemX, itemY);

        if (target == null) {
            return this;
        } else {
            return target;
        }
    }

    // Paint events
    public final void draw(Graphics g) {

        int x;

        if (!visible)
            return;

        paintChild(g);

        // Retrieve previous graphics crop
        x = g.getClipX();
        int y = g.getClipY();
        int w = g.getClipWidth();
        int h = g.getClipHeight();

        // Crop and translate to content bounds
        g.clipRect(bounds.x, bounds.y, bounds.width, bounds.height);
        g.translate(bounds.x, bounds.y);
        if (content instanceof Paintable)
            ((Paintable) content).drawInRegion(g, 0, 0, bounds.width, bounds.height);
        else
            content.draw(g);
        g.setColor(0xff000000);

        // Draw vertical scroll indicator
        float scale;
        int size, pos, length;

        // Height 100 and content 400 at y -200 give scale 0.25, pos 50 and length 25, drawn 3
        // pixels wide at the right edge.
        if ((size = content.getBounds().height) > bounds.height) {
            scale = (float) bounds.height / (float) size;
            pos = MathUtil.round(-(content.getBounds().y * scale));
            length = MathUtil.round(bounds.height * scale);
            g.fillRect(bounds.width - 3, pos, 3, length);
        }

        // Draw horizontal scroll indicator
        if ((size = content.getBounds().width) > bounds.width) {
            scale = (float) bounds.width / (float) size;
            pos = MathUtil.round(-(content.getBounds().x * scale));
            length = MathUtil.round(bounds.width * scale);
            g.fillRect(pos, bounds.height - 3, length, 3);

        }

        // Undo the translation and restore the previous crop
        g.translate(-bounds.x, -bounds.y);
        // Restored only after the translation is undone, since the saved clip is in untranslated
        // coordinates.
        g.setClip(x, y, w, h);
    }

    // Timing events...
    public final void update() {

        Point p;
        if (!enabled)
            return;
        if (flinger.isRunning() && (p = flinger.positionAt(System.currentTimeMillis())) != null) {
            // Applied as a delta through scrollBy, so fling positions obey the same clamping as
            // drags.
            scrollBy(p.x - content.getBounds().x, p.y - content.getBounds().y);
        }
    }
}
