/*
 * Shows the canvas's ad manager image centred in this element's bounds over a background fill, and
 * draws "Loading..." text while the manager's state is non-zero. The constructor registers the
 * view as the manager's listener, starts the manager and schedules a channel 8 ticker with
 * interval argument 15000. Each tick moves the manager to its next provider. Event 4 from the
 * manager and each tick replace the image only when the manager returns a non-null one, so the
 * last image stays on screen otherwise. close() cancels the ticker and unregisters the listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.core.EventListener;
import start.core.Point;
import start.core.Rect;

/**
 * View of the ad manager's image, with loading text while a load is queued or running, refreshed
 * on ticker channel 8.
 */
public final class AdView extends Element
        implements TickListener, EventListener {

    private MainCanvas styles;
    private Image image;
    /**
     * Assigned only when an ad manager exists; without one it stays 0, but draw then returns
     * before using it.
     */
    private int bgColor;

    public AdView(String name, Rect rect) {
        this(name, rect, 0xff000000);
    }

    private AdView(String name, Rect bounds, int backgroundColor) {

        super(name, bounds);
        styles = (MainCanvas) BaseCanvas.instance;
        if (styles.adManager != null) {
            styles.adManager.setListener(this);
            image = styles.adManager.getImage();
            bgColor = backgroundColor;
            if (styles.adManager != null) {
                styles.adManager.start();
                // The image is read again after start() so one available now replaces the earlier
                // value, while a null result keeps it.
                if (styles.adManager.getImage() != null) {
                    image = styles.adManager.getImage();
                }
            }
        }

        // Cancelling channel 8 first keeps an earlier view's ticker from running beside this one.
        Globals.tickers.cancel(8);
        Globals.tickers.schedule(Ticker.create(8, 15000, null, this));
    }

    public final void close() {
        Globals.tickers.cancel(8);
        if (styles.adManager != null) {
            styles.adManager.setListener(null);
        }
    }

    public final Element findAndSelectTarget(int screenX, int screenY) {
        if (image != null) {

            // Make sure we hit the image area
            Rect c = new Rect((bounds.width - image.getWidth()) / 2 + bounds.x,
                    (bounds.height - image.getHeight()) / 2 + bounds.y,
                    image.getWidth(), image.getHeight());
            // Only the centred image counts as a hit: bounds (10,20,100,50) with a 60x30 image
            // give the hit rect (30,30,60,30).
            if (c.contains(screenX, screenY)) {
                styles.adManager.onClick();
                return this;
            }
        }
        return null;
    }

    public final void draw(Graphics g) {

        if (styles.adManager == null) {
            return;
        }
        Point p = bounds.center();
        // The text is drawn before the image, so a present image paints over it.
        if (styles.adManager.getState() != 0) {
            MainCanvas.smallFont.drawString(g, "Loading...", p.x, p.y, 3);
        }
        if (image != null) {

            // Paint a background region for ad rendering
            if (bgColor != 0x00ffffff) {
                // MIDP setColor keeps the low 24 bits, so the default 0xff000000 fills black.
                g.setColor(bgColor);
                g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
            }

            // Manually crop the drawing area
            int x = g.getClipX();
            int y = g.getClipY();
            int w = g.getClipWidth();
            int h = g.getClipHeight();
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
            // Anchor 3 is Graphics.HCENTER | VCENTER, centring the image on the bounds' centre.
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_NONE, p.x, p.y, 3);
            g.setClip(x, y, w, h);
        }
    }

    public final void onEvent(Object source, int eventId, Object param) {
        // Only event 4 coming from this view's own manager updates the image.
        if (eventId == 4 && source == styles.adManager) {
            if (styles.adManager.getImage() != null) {
                image = styles.adManager.getImage();
            }
        }
    }

    public final void onTick(int channelId, long time, Object param) {
        if (channelId == 8) {
            if (styles.adManager != null) {
                styles.adManager.selectNextProvider();
                if (styles.adManager.getImage() != null) {
                    image = styles.adManager.getImage();
                }
            }
        }
    }
}
