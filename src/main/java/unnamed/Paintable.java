package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Content that draws only the part of itself inside the given region.
 */
public interface Paintable {

    public void drawInRegion(Graphics g, int x, int y, int w, int h);
}
