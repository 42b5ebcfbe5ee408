/*
 * Draws one 30 px frame of a horizontal strip image, centered on its position and with a Sprite
 * transform; create loads the strip for a type and starts at frame 0.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;

public final class Tile extends Drawable {
    private Image image;
    private int transform;
    
    public final void draw(Graphics graphics) {
        // guard
        if (image == null) { return; }
        // paint it
        int srcX = this.frame * 30;
        // Frame 2 reads the strip from x = 60.
        graphics.drawRegion(image, srcX, 0, 30, 30, transform, position.x, position.y,
        (Graphics.HCENTER | Graphics.VCENTER));
    }
    
    public static Tile create(int type, int transform, Point position) {
        Tile tile = new Tile();
        // get theme
        tile.image = ImageCache.loadImageMode(Resources.upImagePaths[type], (byte) 1);
        // transformation
        tile.transform = transform;
        // setup state
        tile.position = position;
        tile.frame = 0;
        return tile;
    }
}
