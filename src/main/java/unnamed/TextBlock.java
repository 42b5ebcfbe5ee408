/*
 * Splits the text into a vector of lines when it is set, then draws them top to bottom, aligned by
 * the anchor inside the padded bounds. The font's getPaddingTop is used as the line height in both
 * textHeight and draw. Wrapping uses the width at the moment the text is set, so bounds and
 * padding must be set before the text; later changes do not rewrap it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import start.core.Font;
import start.core.Rect;

/**
 * Text placed in its bounds by a MIDP anchor, on one line or wrapped to the width. It is no
 * Element, so a hit on it goes to the widget that holds it.
 */
public final class TextBlock extends BaseWidget {

    private Font font;
    private Vector lines = new Vector();
    /**
     * Anchor used by draw until text is first set.
     */
    private int anchor = Graphics.TOP | Graphics.LEFT;
    private byte paddingTop, paddingLeft, paddingBottom, paddingRight;

    public TextBlock(String name, Rect bounds, Font font) {
        super(name, bounds);
        this.font = font;
    }

    public final void setText(String text, int anchor) {
        setTextWrapped(text, anchor, false);
    }

    /**
     * Line breaks in the text always start a new line; with wrap, words also go on to the next
     * line where the width runs out.
     */
    public final void setTextWrapped(String text, int anchor, boolean wrap) {
        this.anchor = anchor;
        // Cleared first, so null text leaves the block empty and textHeight zero.
        lines.removeAllElements();
        if (text == null) {
            return;
        }
        int width = bounds.width - paddingLeft - paddingRight;
        int start = 0;
        // Using <= means a trailing newline gives an empty last line: "a\n" becomes "a" and "".
        // Empty text gives one empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String paragraph = text.substring(start, end);
            if (!wrap) {
                lines.addElement(paragraph);
            } else {
                String line = "";
                Vector words = Utils.split(paragraph, ' ');
                for (int i = 0; i < words.size(); i++) {
                    String word = (String) words.elementAt(i);
                    String longer = line.length() == 0 ? word : line + " " + word;
                    // A word only moves to a new line when the current line is not empty, so a
                    // single word wider than the space stays alone on its line and overflows it.
                    if (line.length() > 0 && font.stringWidth(longer) > width) {
                        lines.addElement(line);
                        line = word;
                    } else {
                        line = longer;
                    }
                }
                // The last line of each paragraph is added even when it is empty, which keeps
                // blank lines from the text.
                lines.addElement(line);
            }
            start = end + 1;
        }
    }

    public final int textWidth() {
        int width = 0;
        for (int i = lines.size() - 1; i >= 0; i--) {
            width = Math.max(width, font.stringWidth((String) lines.elementAt(i)));
        }
        return width;
    }

    public final int textHeight() {
        // Line count times the font value, for example 3 lines at 12 give 36.
        return lines.size() * font.getPaddingTop();
    }

    public final void setPadding(byte top, byte left, byte bottom, byte right) {
        paddingTop = top;
        paddingLeft = left;
        paddingBottom = bottom;
        paddingRight = right;
    }

    public final int getPaddingTop() {
        return paddingTop;
    }

    public final int getPaddingBottom() {
        return paddingBottom;
    }

    public final void draw(Graphics g) {
        int inner = bounds.height - paddingTop - paddingBottom;
        int y = bounds.y + paddingTop;
        if ((anchor & Graphics.VCENTER) != 0) {
            // With inner 30 and text 12, y moves down by 9. Text taller than the space gives a
            // negative shift and starts above the padding.
            y += (inner - textHeight()) / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            y += inner - textHeight();
        }
        int x = bounds.x + paddingLeft;
        int across = Graphics.LEFT;
        if ((anchor & Graphics.HCENTER) != 0) {
            // The x position is the middle of the padded width, and each line is drawn centred on
            // it.
            x += (bounds.width - paddingLeft - paddingRight) / 2;
            across = Graphics.HCENTER;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            // Right-aligned lines end at the right edge minus the right padding.
            x = bounds.right() - paddingRight;
            across = Graphics.RIGHT;
        }
        for (int i = 0, count = lines.size(); i < count; i++) {
            // Vertical placement is always TOP, because y is already worked out for each line.
            font.drawString(g, (String) lines.elementAt(i), x, y, across | Graphics.TOP);
            y += font.getPaddingTop();
        }
    }
}
