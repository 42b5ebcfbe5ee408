package start.core;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Bitmap font read from a glyph strip: the characters 32 to 126 stand in one row, and a pixel of
 * the marker colour in the image's top row marks where each glyph starts. The glyphs fill the rows
 * below the marker row.
 */
public final class Font {

    private static final int FIRST_CHAR = 32;
    private static final int LAST_CHAR = 126;

    private Image image;
    /** Start x of each glyph, followed by the strip's width */
    private int[] starts;
    private int height;

    public static Font create(String path, int colour) {
        Font font = new Font();
        font.starts = new int[1];
        try {
            Image strip = Image.createImage(path);
            int width = strip.getWidth();
            int[] markers = new int[width];
            strip.getRGB(markers, 0, width, 0, 0, width, 1);
            int[] starts = new int[LAST_CHAR - FIRST_CHAR + 2];
            int count = 0;
            for (int x = 0; x < width && count <= LAST_CHAR - FIRST_CHAR; x++) {
                if (markers[x] == colour) {
                    starts[count++] = x;
                }
            }
            starts[count] = width;
            font.starts = new int[count + 1];
            System.arraycopy(starts, 0, font.starts, 0, count + 1);
            font.image = strip;
            font.height = strip.getHeight() - 1;
        } catch (Exception e) {
            // A missing strip gives a font that draws and measures nothing.
        }
        return font;
    }

    /**
     * The distance from one line's top to the next line's top.
     */
    public final int getPaddingTop() {
        return height + 2;
    }

    public final int charWidth(char c) {
        int index = glyphIndex(c);
        return index < 0 ? 0 : starts[index + 1] - starts[index];
    }

    /**
     * The glyph of the character; characters outside the strip are drawn as '?'. -1 when the strip
     * has neither.
     */
    private int glyphIndex(char c) {
        int index = c - FIRST_CHAR;
        if (index < 0 || index >= starts.length - 1) {
            index = '?' - FIRST_CHAR;
        }
        return index < starts.length - 1 ? index : -1;
    }

    public final int stringWidth(String s) {
        int width = 0;
        for (int i = s.length() - 1; i >= 0; i--) {
            width += charWidth(s.charAt(i));
        }
        return width;
    }

    /**
     * The anchor is a MIDP Graphics anchor; BASELINE is treated as BOTTOM.
     */
    public final void drawString(Graphics g, String s, int x, int y, int anchor) {
        if (image == null || s == null) {
            return;
        }
        if ((anchor & Graphics.HCENTER) != 0) {
            x -= stringWidth(s) >> 1;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            x -= stringWidth(s);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            y -= height >> 1;
        } else if ((anchor & (Graphics.BOTTOM | Graphics.BASELINE)) != 0) {
            y -= height;
        }
        for (int i = 0, length = s.length(); i < length; i++) {
            char c = s.charAt(i);
            int index = glyphIndex(c);
            int w = charWidth(c);
            if (w > 0 && c != ' ') {
                g.drawRegion(image, starts[index], 1, w, height, Sprite.TRANS_NONE, x, y,
                        Graphics.TOP | Graphics.LEFT);
            }
            x += w;
        }
    }
}
