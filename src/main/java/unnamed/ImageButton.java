/*
 * Button with a centred text label and an optional image around it. onShow creates the label with
 * the large font, setLabelText narrows the label to its text width, and draw uses that width to
 * place the two image halves just outside the text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Font;
import start.core.Point;
import start.core.Rect;

public final class ImageButton extends Button
{
    private Image image;
    private TextBlock label;

    public ImageButton(String name, Rect bounds) {
        super(name, bounds, (byte) 3);
    }

    public final void onShow() {
        setLabelFont(MainCanvas.largeFont);
    }

    public final void setLabelFont(Font font) {
        // Each call creates and adds a new label covering the whole button; setLabelText needs it
        // to have run.
        label = new TextBlock("label", new Rect(0, 0, bounds.width, bounds.height), font);
        addChild(label, (byte) 11);
    }

    public final void setLabelText(String text) {
        label.setText(text, 3);
        int width = label.textWidth();
        // Centred horizontally: width 100 and text width 40 give x 30.
        label.setBounds((bounds.width - width) >> 1, 0, width, bounds.height);
    }

    public final void loadImage(String path) {
        // A failed load is ignored and leaves any earlier image in place; with none, draw skips
        // the image.
        try {
            image = Image.createImage(path);
        } catch (Exception ignored) {
        }
    }

    public final boolean setBounds(int x, int y, int width, int height) {
        return super.setBounds(x, y, width, height);
    }

    public final void draw(Graphics g) {
        super.draw(g);

        if (image != null) {
            // the image is split in halves drawn on either side of the label
            Point center = bounds.center();
            int drawX = center.x - ((label.getBounds().width) >> 1);
            int w;
            // Each half is centred half the button height beyond a label edge: center.x 50, label
            // width 40 and height 20 put the left half at 20 and the right half at 80.
            g.drawRegion(image,
                    0, 0, (w = image.getWidth() >> 1), image.getHeight(),
                    0, drawX - (bounds.height >> 1), center.y, Graphics.HCENTER | Graphics.VCENTER);
            g.drawRegion(image,
                    w, 0, w, image.getHeight(),
                    0, center.x + (label.getBounds().width >> 1) + (bounds.height >> 1), center.y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
