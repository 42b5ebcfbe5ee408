/*
 * Draws one board cell as a 30 by 30 frame taken from a sprite sheet column chosen by its type.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;

public final class Cell extends Drawable {
	 private Image image;
	 private byte type;

	public final byte getType() {
		return this.type;
	}

	public final void setType(byte type) {
		this.type = type;
	}

	public final void draw(Graphics g) {
		if (image == null) return;

		// Each type owns one 30 px column, so type 2 starts at x = 60. Anchor 3 centers the frame
		// on position.
		int srcX = type * 30;

		g.drawRegion(image, srcX, 0, 30, 30, 0, position.x, position.y, 3);
	}

	public static Cell create(int type, Point position) {
		Cell b = new Cell();
		b.type = (byte)type;
		b.image = ImageCache.loadImageMode("/cell.png", (byte)1);
		b.position = position;
		return b;
	}
}
