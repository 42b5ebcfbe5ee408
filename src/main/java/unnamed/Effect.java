package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import start.core.Point;

/**
 * Frames sit side by side in one strip of 30 by 30 cells, so the type picks the column.
 */
public final class Effect extends Drawable
{

    /** Effect type, also the column of its frame in the effect texture */
    private byte type;

    /** Assigned texture */
    private Image image;

    public final byte getType()
    {
        return this.type;
    }

    /** Returns true if the type is in the range 0 - 5 */
    public final boolean isBasic()
    {
        if (this.type >= 0 && this.type < 6)
            return true;
        return false;
    }

    /** Returns true for type 6, the swap that takes a flower back into the waiting slot */
    public final boolean isSwap()
    {
        if (this.type == 6)
            return true;
        return false;
    }

    /** Returns true for type 7, the axe that clears a stone */
    public final boolean isAxe()
    {
        if (this.type == 7)
            return true;
        return false;
    }

    /** Draws itself on the graphics defined */
    public final void draw(Graphics graphics)
    {
        if (this.image == null)
            return;

        // The type picks the frame column: type 7 starts at x = 210, and a negative type gives a
        // negative offset.
        int tx = this.type * 30;
        int ty = 0;
        int width = 30;
        int height = 30;
        int transform = 0;
        int xx = this.position.x;
        int yy = this.position.y;
        // Centred anchoring makes the position the middle of the 30 by 30 frame.
        int anchor = javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER;

        graphics.drawRegion(this.image, tx, ty, width, height, transform, xx, yy, anchor);
    }

    /** Creates an effect using the parameters given */
    public static Effect create(int type, Point position)
    {
        Effect effect = new Effect();

        // The type is stored as a byte, so values outside -128 to 127 wrap around.
        effect.type = (byte) type;
        // Every effect loads the same texture, and draw skips the effect while this image is null.
        effect.image = ImageCache.loadImageMode("/effect.png", (byte) 1);
        effect.position = position;

        return effect;
    }

}// end class
