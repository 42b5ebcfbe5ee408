package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.core.Point;

public final class DotLight extends Drawable {
    private Image image;
    
    public final void draw(Graphics graphics) {
        // guard
        if (image == null) return;
        // frame is the animation step. Negative values delay the light, and steps past the end of
        // stepPattern hide it. Both are skipped.
        if (frame >= 0 && frame < Resources.stepPattern.length) {
            // draw light
            int srcX = Resources.stepPattern[frame] * 10;
            graphics.drawRegion(image, srcX, 0, 10, 10, Sprite.TRANS_NONE, position.x, position.y, (Graphics.HCENTER | Graphics.VCENTER));
        }
    }
    
    public static DotLight create(Point position, int frame) {
        DotLight light = new DotLight();
        // load image
        light.image = ImageCache.loadImageMode("/dotlight.png", (byte) 1);
        // setup state
        light.position = position;
        light.frame = frame;
        return light;
    }
}
