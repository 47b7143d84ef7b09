package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Thin pass-through to the MIDP Graphics; anchors and transforms follow the Graphics constants.
 */
public class GraphicsWrapper {

	public Graphics graphics = null;

	public GraphicsWrapper(Graphics g) {
		this.graphics = g;
	}

	public final void drawImage(Image image, int x, int y, int anchor) {
		this.graphics.drawImage(image, x, y, anchor);
	}

	public final void drawRect(int x, int y, int width, int height) {
		this.graphics.drawRect(x, y, width, height);
	}

	/**
	 * Argument order matches Graphics.drawRegion: source rectangle, transform, destination point,
	 * anchor.
	 */
	public final void drawRegion(Image image, int x_src, int y_src, int width,
			int height, int trans, int x_dest, int y_dest, int anchor) {
		this.graphics.drawRegion(image, x_src, y_src, width, height, trans,
				x_dest, y_dest, anchor);
	}

	/**
	 * Delegates to Graphics.drawString, so the anchor must be a valid combination or the call
	 * throws IllegalArgumentException.
	 */
	public final void drawText(String text, int x, int y, int anchor) {
		this.graphics.drawString(text, x, y, anchor);
	}

	public final void fillArc(int x, int y, int width, int height,
			int startAngle, int arcAngle) {
		this.graphics.fillArc(x, y, width, height, startAngle, arcAngle);
	}

	public final void fillRect(int x, int y, int width, int height) {
		this.graphics.fillRect(x, y, width, height);
	}

	public final void fillTriangle(int x1, int y1, int x2, int y2, int x3,
			int y3) {
		this.graphics.fillTriangle(x1, y1, x2, y2, x3, y3);
	}

	public final int getColor() {
		return this.graphics.getColor();
	}

	public final Font getFont() {
		return this.graphics.getFont();
	}

	public final void setClip(int x, int y, int width, int height) {
		this.graphics.setClip(x, y, width, height);
	}

	public final void setColor(int color) {
		this.graphics.setColor(color);
	}

	public final void setFont(Font font) {
		this.graphics.setFont(font);
	}

	/**
	 * Draws frame number frame of an image cut into a grid of fw x fh frames, counted row by row.
	 * Leaves the clip alone.
	 */
	public final void drawFrameAt(Image img, int x, int y, int fw, int fh, int frame, int anchor) {
		int cols = img.getWidth() / fw;
		this.graphics.drawRegion(img, frame % cols * fw, frame / cols * fh, fw, fh, 0, x, y, anchor);
	}

	/**
	 * Draws the decimal digits of value left to right; digit d is frame d of the dw x dh strip.
	 */
	public final void drawNumber(int value, Image digits, int dw, int dh, int x, int y, int anchor) {
		String s = Integer.toString(value);
		for (int i = 0; i < s.length(); i++) {
			drawFrameAt(digits, x + i * dw, y, dw, dh, s.charAt(i) - '0', anchor);
		}
	}

	/**
	 * Draws t.chars from start in fixed cells of TextMetrics.charWidth, wrapping after
	 * w / charWidth chars, one TextMetrics.lineHeight per line, and stops before a line that would
	 * end below y + h (h < 0: no limit). Tagged ranges use their colour, the rest the current one.
	 * Returns the number of chars drawn. flag is unused.
	 */
	public final int drawTextInternal(RichText t, int start, int x, int y, int w, int h, int anchor, boolean flag) {
		int perLine = w / TextMetrics.charWidth;
		if (perLine < 1)
			perLine = 1;
		int color = this.graphics.getColor();
		int col = 0;
		int lineY = y;
		int i = start;
		for (; i < t.chars.length; i++) {
			if (col == perLine) {
				col = 0;
				lineY += TextMetrics.lineHeight;
			}
			if (h >= 0 && lineY + TextMetrics.lineHeight > y + h)
				break;
			int c = color;
			for (int k = 0; t.tagRanges != null && k < t.tagRanges.length; k++) {
				if (i >= t.tagRanges[k][0] && i < t.tagRanges[k][1])
					c = t.tagRanges[k][2];
			}
			this.graphics.setColor(c);
			this.graphics.drawChar(t.chars[i], x + col * TextMetrics.charWidth, lineY, anchor);
			col++;
		}
		this.graphics.setColor(color);
		return i - start;
	}

	public final int drawText(RichText t, int start, int x, int y, int w, int h, int anchor) {
		return drawTextInternal(t, start, x, y, w, h, anchor, false);
	}

	/** Plain string, wrapped like drawTextInternal, in the current colour. */
	public final void drawWrappedText(String s, int x, int y, int w, int h) {
		drawTextInternal(new RichText(s), 0, x, y, w, h, 0, false);
	}
}
