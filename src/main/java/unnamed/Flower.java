package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import start.core.Point;

public final class Flower extends Drawable
{

    /** Type */
    private byte type;

    /** Stem image */
    private Image bodyImage;

    /** Pistil image */
    private Image pistilImage;

    /** Current bloom stage, also the column of the pistil frame */
    private byte stage;

    /** States to draw: bit 1 the body, bit 2 the pistil */
    private byte flags;

    /** Rotation orientation */
    private int orientation;

    /** Flower creation effect animation */
    private Tile effect;

    /** Leaves only the pistil to be drawn */
    public final void wilt(byte value)
    {
        // Only the pistil bit stays set, so the body is hidden and isGrowing returns false
        // afterwards.
        this.flags = 2;
    }

    public final byte getType()
    {
        return this.type;
    }

    public final void setType(byte flowerType)
    {
        this.type = flowerType;
        this.frame = 0;
        // The type indexes the image path table, so it must be a valid index into that table.
        this.bodyImage = ImageCache.loadImageMode(Resources.flowerImagePaths[this.type], (byte) 1);
    }

    /** Returns true if the body is drawn */
    public final boolean isGrowing()
    {
        // Check flags
        if ((this.flags & 1) > 0)
            return true;
        return false;
    }

    /** Returns true if the pistil is drawn */
    public final boolean hasPistil()
    {
        // Check flags
        if ((this.flags & 2) > 0)
            return true;
        return false;
    }

    /** When the user has flowered this */
    public final void bloom()
    {
        // The stage is used as the new type, so it must also be a valid index into the flower
        // image paths.
        this.setType(this.stage);
        this.flags = 1; // Set flags so it does not draw a pistil
        // While this effect is set, tick and draw handle only the effect and leave the flower
        // untouched.
        this.effect = Tile.create(this.stage, this.orientation, this.position);
    }

    /** Returns true if still animating */
    public final boolean tick()
    {
        boolean animating = true;

        // If the bloom effect is running
        if (this.effect != null)
        {
            // The effect's frame runs from 1 to 3, taking four ticks to finish.
            this.effect.frame++;

            if (this.effect.frame >= 4)
            {
                this.effect.frame = 3;
                animating = false;
            }

            // Clearing the effect lets the next tick and draw return to the flower itself.
            if (!animating)
                this.effect = null;

            return animating;
        }// end effect

        // The flower's frame is its body frame column, and it stops at 3, the last of four
        // columns.
        this.frame++;

        if (this.frame >= 4) // index 0, 1, 2, 3
        {
            this.frame = 3;
            return false;
        }

        return animating;
    }

    /** Draws the flower using its type */
    public final void draw(Graphics graphics)
    {
        // If the bloom effect is running
        if (this.effect != null)
        {
            this.effect.draw(graphics);
            return;
        }

        if (this.bodyImage == null)
            return;

        int tx = this.frame * 30;
        int ty = 0;
        int width = 30;
        int height = 30;
        // Both the body and the pistil use the same random rotation.
        int transform = this.orientation;
        int xx = this.position.x;
        int yy = this.position.y;
        int anchor = javax.microedition.lcdui.Graphics.VCENTER | javax.microedition.lcdui.Graphics.HCENTER;

        // Draw stem/body
        if ((this.flags & 1) > 0) // Bits are set
            graphics.drawRegion(this.bodyImage, tx, ty, width, height, transform, xx, yy, anchor);

        // Draw pistil
        if ((this.flags & 2) > 0) // Bits are set
        {
            // The pistil frames are 12 by 12 and chosen by stage, so stage 5 starts at x = 60.
            tx = this.stage * 12;
            ty = 0;
            width = 12;
            height = 12;
            graphics.drawRegion(this.pistilImage, tx, ty, width, height, transform, xx, yy, anchor);
        }
    }

    /** Creates a Flower using the specific stage */
    public static Flower create(int shrubType, int flowerStage, Point position)
    {
        Flower flower = new Flower();

        // Assign params
        flower.type = (byte) shrubType;
        flower.bodyImage = ImageCache.loadImageMode(Resources.flowerImagePaths[flower.type], (byte) 1);
        flower.stage = (byte) flowerStage;
        flower.pistilImage = ImageCache.loadImageMode("/pistil.png", (byte) 1);
        // Stages 0 to 5 show the pistil, and stage 6 or higher shows only the body.
        flower.position = position;

        // Stages below 6 also draw the pistil
        if (flowerStage < 6)
            flower.flags = 1 | 2;
        else
            flower.flags = 1;

        // Assign or rotation orientation
        int orientation = Resources.SHARED_RANDOM.nextInt(4);

        // These values are the MIDP Sprite transforms: 0 is none, 5 is a 90 degree turn, 3 is 180
        // degrees and 6 is 270 degrees.
        if (orientation == 0)
            flower.orientation = 0;
        else if (orientation == 1)
            flower.orientation = 0x05;
        else if (orientation == 2)
            flower.orientation = 0x03;
        else if (orientation == 3)
            flower.orientation = 0x06;

        return flower;
    }

}// end class
