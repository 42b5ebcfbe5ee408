package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.core.Point;
import start.core.Rect;

/**
 * An image, or one region of it, centred in its bounds. The bounds are shared with the widget it
 * decorates, so it follows that widget.
 */
public final class ImageSprite extends BaseWidget {

    private Image image;
    private Rect source;

    public ImageSprite(Rect bounds, Image image) {
        this(bounds, image, image == null ? null : new Rect(0, 0, image.getWidth(), image.getHeight()));
    }

    public ImageSprite(Rect bounds, Image image, Rect source) {
        super(null, bounds);
        this.image = image;
        this.source = source;
    }

    public final void draw(Graphics g) {
        if (image == null) {
            return;
        }
        Point center = bounds.center();
        g.drawRegion(image, source.x, source.y, source.width, source.height, Sprite.TRANS_NONE,
                center.x, center.y, Graphics.HCENTER | Graphics.VCENTER);
    }
}
