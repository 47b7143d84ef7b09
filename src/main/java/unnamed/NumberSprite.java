/*
 * Draws a number centred in a fixed width that leaves room for maxValue's digits plus an arrow
 * slot on each side, then paints its child. getChildSpacing gives the chain this row's height. The
 * digits and arrows are drawn only when the row overlaps the clip rectangle handed down the chain.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A counter drawn with a digit strip, with a decrease arrow on the left and an increase arrow on
 * the right when enabled. Room is kept for the digits of maxValue.
 */
public final class NumberSprite extends Widget implements Paintable {
	private static final int ARROW = 8;
	public int number;
	public int maxValue;
	private Image digits;
	private int digitW;
	private int digitH;
	private boolean leftArrow;
	private boolean rightArrow;

	public NumberSprite(int number, Image digits, int digitW, int digitH) {
		this.number = number;
		this.digits = digits;
		this.digitW = digitW;
		this.digitH = digitH;
	}

	public final void setArrows(boolean left, boolean right) {
		this.leftArrow = left;
		this.rightArrow = right;
	}

	public final void paint(GraphicsWrapper g, int dx, int dy) {
		int px = this.x + dx + this.offsetX;
		int py = this.y + dy + this.offsetY;
		int w = getPreferredWidth();
		if (ResourceLoader.rectsOverlap(px, py, w, this.digitH, this.x2, this.y2, this.width2, this.height2)) {
			g.setClip(this.x2, this.y2, this.width2, this.height2);
			// Example: number 7, maxValue 99, digitW 8 gives w = 2*8+2*8+4 = 36 and numW = 8, so
			// the digits start at px+14.
			int numW = Integer.toString(this.number).length() * this.digitW;
			g.drawNumber(this.number, this.digits, this.digitW, this.digitH, px + (w - numW) / 2, py, 0);
			int cy = py + this.digitH / 2;
			g.setColor(UiAssets.orangeColor);
			if (this.leftArrow) {
				g.fillTriangle(px + 2, cy, px + ARROW, cy - ARROW / 2, px + ARROW, cy + ARROW / 2);
			}
			if (this.rightArrow) {
				g.fillTriangle(px + w - 3, cy, px + w - ARROW - 1, cy - ARROW / 2, px + w - ARROW - 1, cy + ARROW / 2);
			}
		}
		// The child is painted even when this row lies outside the clip.
		if (this.child != null) {
			((Paintable) this.child).paint(g, dx, dy);
		}
	}

	public final int getChildSpacing(boolean includeChild) {
		int h = this.digitH + 5;
		if (includeChild && this.child != null) {
			h += this.child.getChildSpacing(true);
		}
		return h;
	}

	public final int getPreferredWidth() {
		// Taking the larger value keeps the width steady as the number falls below maxValue, and
		// lets it grow if number exceeds maxValue.
		int n = this.maxValue > this.number ? this.maxValue : this.number;
		return Integer.toString(n).length() * this.digitW + 2 * ARROW + 4;
	}
}
