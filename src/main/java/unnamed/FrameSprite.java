package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One frame of an image strip, or (anchor 1) the number value drawn with the strip's digit frames.
 */
public final class FrameSprite extends Widget implements Paintable {
	private Image image;
	private int frameW;
	private int frameH;
	// frame index, or the number in number mode
	public int value;
	// 1: draw value as digits, 0: draw frame value
	public int anchor;
	private Sprite2 effect;
	private int effectX;
	private int effectY;

	public FrameSprite(Image img, int frameW, int frameH, int value) {
		this.image = img;
		this.frameW = frameW;
		this.frameH = frameH;
		this.value = value;
	}

	/** fx is ticked and drawn at the sprite's draw position plus (a, b). */
	public final void attachEffect(Sprite2 fx, int a, int b) {
		this.effect = fx;
		this.effectX = a;
		this.effectY = b;
	}

	public final void paint(GraphicsWrapper g, int dx, int dy) {
		int px = this.x + dx + this.offsetX;
		int py = this.y + dy + this.offsetY;
		// Only the overlap with the clip box is drawn. The effect is also ticked here, so it only
		// advances while the sprite is visible.
		if (ResourceLoader.rectsOverlap(px, py, getPreferredWidth(), this.frameH, this.x2, this.y2, this.width2, this.height2)) {
			// The clip is left set after drawing.
			g.setClip(this.x2, this.y2, this.width2, this.height2);
			if (this.anchor == 1) {
				g.drawNumber(this.value, this.image, this.frameW, this.frameH, px, py, 0);
			} else {
				g.drawFrameAt(this.image, px, py, this.frameW, this.frameH, this.value, 0);
			}
			if (this.effect != null) {
				this.effect.setPosition(px + this.effectX, py + this.effectY);
				this.effect.tick();
				this.effect.render(g);
			}
		}
		// The child is drawn even when this sprite is outside the clip box.
		if (this.child != null) {
			((Paintable) this.child).paint(g, dx, dy);
		}
	}

	public final int getChildSpacing(boolean includeChild) {
		// Each sprite takes its frame height plus a 5 px gap.
		int h = this.frameH + 5;
		if (includeChild && this.child != null) {
			h += this.child.getChildSpacing(true);
		}
		return h;
	}

	public final int getPreferredWidth() {
		// Value 120 with frameW 8 is 3 digits, 24 px. A negative value also counts its '-'.
		return this.anchor == 1 ? Integer.toString(this.value).length() * this.frameW : this.frameW;
	}
}
