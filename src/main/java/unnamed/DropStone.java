/*
 * Draws a dropping stone as one of three 30 px frames, centered on its position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;

public final class DropStone extends Drawable {
	 
	private Image image;

	public final void draw(Graphics g) {
		if (this.image == null) return;
		
		// The sheet holds three 30 px frames. A frame outside 0 to 2 draws nothing.
		if ((frame < 0) || (frame >= 3)) return;

		// Frame 2 reads from x = 60; create starts at frame 0.
		int sourceX = frame * 30;

		g.drawRegion(this.image, sourceX, 0, 30, 30, 0, position.x, position.y, 3);
	}

	public static DropStone create(Point position) {
		DropStone dropStone = new DropStone();
		dropStone.image = ImageCache.loadImageMode("/drop_stone.png", (byte)1);
		dropStone.position = position;
		dropStone.frame = 0;
		return dropStone;
	}
}
