package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import start.core.Point;

public final class Butterfly extends Drawable {
	private Image sprite;

	private int kind;

	public final void nextFrame() {
		// frame is the animation frame index. It cycles 0 to 10 to follow bouncePattern.
		++this.frame;

		if (this.frame >= Resources.bouncePattern.length) {
			this.frame = 0;
		}
	}

	public final void draw(Graphics g) {
		if (this.sprite == null) return;

		int frameX = Resources.bouncePattern[this.frame];
		// Frames are 22 px wide, so frame 5 starts at x = 110.
		frameX *= 22;

		// each wing is drawn from the same frame, mirrored for the other side
		if (this.kind == 0) {
			// Kind 0 draws one frame anchored right of the point and one mirrored frame anchored
			// left of it, so they meet at position.x.
			g.drawRegion(this.sprite, frameX, 0, 22, 30, 0, this.position.x, this.position.y, 6);
			g.drawRegion(this.sprite, frameX, 0, 22, 30, 2, this.position.x, this.position.y, 10);
		} else if (this.kind == 5) {
			// Kind 5 uses rotated transforms instead. Any other kind draws nothing.
			g.drawRegion(this.sprite, frameX, 0, 22, 30, 5, this.position.x, this.position.y, 17);
			g.drawRegion(this.sprite, frameX, 0, 22, 30, 7, this.position.x, this.position.y, 33);
		}
	}

	public static Butterfly create(Point position, int type, int frame) {
		Butterfly butterfly = new Butterfly();
		butterfly.sprite = ImageCache.loadImage("/butterfly.png");
		butterfly.position = position;
		butterfly.frame = frame;
		butterfly.kind = type;
		return butterfly;
	}
}
