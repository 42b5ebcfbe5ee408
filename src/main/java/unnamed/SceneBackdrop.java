/*
 * Paints a green gradient into one static image that is shared by all instances and rebuilt when
 * cleared or when its size differs from the bounds. Each draw copies that image in, then moves and
 * draws four butterflies. Movement comes from draw calls and steps at most once every 100 ms.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;
import start.core.Rect;

/**
 * A screen's background: a green garden shade painted once into a shared image, with butterflies
 * flying up across it.
 */
public final class SceneBackdrop extends BaseWidget {

    /**
     * Static, so instances with different bounds sizes rebuild it in turn.
     */
    private static Image background;
    private Butterfly[] butterflies = new Butterfly[4];
    private long lastStep;

    public SceneBackdrop(Rect bounds) {
        super(null, bounds);
        Random random = new Random();
        for (int i = 0; i < butterflies.length; i++) {
            // Butterflies start across the width with 30-pixel margins; Math.max(1, ...) keeps
            // nextInt's bound positive for small bounds.
            butterflies[i] = Butterfly.create(new Point(bounds.x + 30 + random.nextInt(Math.max(1, bounds.width - 60)),
                    bounds.y + random.nextInt(Math.max(1, bounds.height))), (i % 2) * 5, random.nextInt(11));
        }
    }

    /**
     * The shared background is painted again at the next draw.
     */
    public static void requestRedraw() {
        background = null;
    }

    public final void draw(Graphics g) {
        if (background == null || background.getWidth() != bounds.width || background.getHeight() != bounds.height) {
            background = Image.createImage(bounds.width, bounds.height);
            Graphics bg = background.getGraphics();
            for (int y = 0; y < bounds.height; y += 4) {
                // Shade runs from 0x30 at the top toward 0x70 at the bottom, so the green channel
                // goes from 0x60 to just under 0xA0, in 4-pixel bands.
                int shade = 0x30 + (y * 0x40) / bounds.height;
                bg.setColor((0x20 << 16) | (shade + 0x30 << 8) | 0x28);
                bg.fillRect(0, y, bounds.width, 4);
            }
        }
        g.drawImage(background, bounds.x, bounds.y, Graphics.TOP | Graphics.LEFT);
        long now = System.currentTimeMillis();
        // Between steps the butterflies are drawn where they are, without moving.
        boolean step = now - lastStep >= 100;
        if (step) {
            lastStep = now;
        }
        for (int i = 0; i < butterflies.length; i++) {
            Butterfly butterfly = butterflies[i];
            if (step) {
                butterfly.nextFrame();
                butterfly.position.y -= 2;
                // Each step lifts a butterfly 2 pixels; once it is more than 30 above the top it
                // is moved 30 below the bottom and enters from below again.
                if (butterfly.position.y < bounds.y - 30) {
                    butterfly.position.y = bounds.bottom() + 30;
                }
            }
            butterfly.draw(g);
        }
    }
}
