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
}
