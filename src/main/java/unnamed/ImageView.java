/*
 * Loads the image once through the cache when built, then cuts it into nine pieces by the margins
 * given to setSource. Each piece is clipped to its slot in the bounds, and the caller's clip is
 * put back at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import start.core.Rect;

/**
 * An image stretched over its bounds as a nine-slice frame: the corners keep their size, the
 * edges and the middle are tiled.
 */
public final class ImageView extends BaseWidget {

    private Image image;
    /**
     * All four margins are zero until setSource runs, so only the middle piece is drawn and the
     * whole image is tiled over the bounds.
     */
    private int left, top, right, bottom;

    public ImageView(Rect bounds, String path) {
        super(null, bounds);
        image = ImageCache.loadImage(path);
    }

    public final void setSource(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final void draw(Graphics g) {
        if (image == null) {
            return;
        }
        int iw = image.getWidth(), ih = image.getHeight();
        // Middle source size, for example a 30-wide image with left and right of 8 gives a
        // 14-pixel middle column.
        int mw = iw - left - right, mh = ih - top - bottom;
        int x = bounds.x, y = bounds.y, w = bounds.width, h = bounds.height;
        int[] sx = { 0, left, iw - right }, sw = { left, mw, right };
        int[] dx = { x, x + left, x + w - right }, dw = { left, w - left - right, right };
        int[] sy = { 0, top, ih - bottom }, sh = { top, mh, bottom };
        int[] dy = { y, y + top, y + h - bottom }, dh = { top, h - top - bottom, bottom };
        // The caller's clip is saved so that every piece is cut against it and it can be put back
        // afterwards.
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                // Pieces with no size are skipped, which also keeps the tile loops from stepping
                // by zero forever.
                if (sw[col] <= 0 || sh[row] <= 0 || dw[col] <= 0 || dh[row] <= 0) {
                    continue;
                }
                // clipRect can only narrow the clip, so the caller's clip is reset before each
                // piece.
                g.setClip(cx, cy, cw, ch);
                g.clipRect(dx[col], dy[row], dw[col], dh[row]);
                // Tiles step by the source size from the slot's origin, and the clip cuts the last
                // one: a 40-pixel slot with a 14-pixel piece gets tiles at 0, 14 and 28, the third
                // cut to 12.
                for (int ty = dy[row]; ty < dy[row] + dh[row]; ty += sh[row]) {
                    for (int tx = dx[col]; tx < dx[col] + dw[col]; tx += sw[col]) {
                        g.drawRegion(image, sx[col], sy[row], sw[col], sh[row], Sprite.TRANS_NONE, tx, ty,
                                Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        g.setClip(cx, cy, cw, ch);
    }
}
