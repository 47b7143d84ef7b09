package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shared drawing helpers: panels, prompts and text boxes.
 */
public final class Draw {
	// half-dark strip for drawBackground
	private static Image shade = null;
	// the text kept by showText for drawText
	private static RichText shownText = null;
	private static int textX;
	private static int textY;
	private static int textW;
	private static int textH;

	/** Filled cream box with an orange border. */
	public static void drawPanel(GraphicsWrapper g, int x, int y, int w, int h) {
		g.setColor(UiAssets.creamColor);
		g.fillRect(x, y, w, h);
		drawPanelBorder(g, x, y, w, h);
	}

	/** Border only, so content drawn before stays. */
	public static void drawPanelBorder(GraphicsWrapper g, int x, int y, int w, int h) {
		g.setColor(UiAssets.orangeColor);
		// drawRect covers width+1 pixels, hence w - 1. The second rectangle, one pixel in, makes
		// the border 2 px thick.
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}

	/** Panel with a speech tail pointing down at pointerX (none when pointerX < 0); style unused. */
	public static void drawFramedPanel(GraphicsWrapper g, int pointerX, int style, int x, int y, int w, int h) {
		drawPanel(g, x, y, w, h);
		if (pointerX >= 0) {
			// The tail stays 15 px inside either edge. On a panel at x 10, width 100, pointerX 0
			// gives 25 and 200 gives 95.
			int px = pointerX < x + 15 ? x + 15 : (pointerX > x + w - 15 ? x + w - 15 : pointerX);
			g.setColor(UiAssets.orangeColor);
			// The tail is 16 px wide at the bottom edge and points 12 px below it.
			g.fillTriangle(px - 8, y + h - 1, px + 8, y + h - 1, px, y + h + 12);
		}
	}

	/** Whole-screen yes/no prompt: 17 is 是 (left), 18 is 否 (right). */
	public static void drawMessage(GraphicsWrapper g, String text) {
		drawPanel(g, 0, 0, 320, 240);
		g.setColor(UiAssets.brownColor);
		// The text is centred in the strip x 20..300 over the full height.
		centreText(g, new RichText(text), 20, 0, 280, 240);
		g.setColor(UiAssets.darkRedColor);
		g.drawText("\u662f", 5, 235, Graphics.BOTTOM | Graphics.LEFT);
		g.drawText("\u5426", 315, 235, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/** Darkens the whole screen by half, keeping what was drawn visible. */
	public static void drawBackground(GraphicsWrapper g) {
		if (shade == null) {
			// One 320x16 strip is drawn 15 times down the screen. It holds 5120 ints instead of
			// 76800 for a full screen, and is built once and kept.
			int[] argb = new int[320 * 16];
			for (int i = 0; i < argb.length; i++)
				argb[i] = 0x80000000;
			shade = Image.createRGBImage(argb, 320, 16, true);
		}
		for (int y = 0; y < 240; y += 16)
			g.drawImage(shade, 0, y, 20);
	}

	public static void drawWrappedText(GraphicsWrapper g, String text, int x, int y, int w, int colour) {
		g.setColor(colour);
		g.drawWrappedText(text, x, y, w, -1);
	}

	/** A panel with text centred in it. */
	public static void drawButtonText(GraphicsWrapper g, String text, int x, int y, int w, int h, int colour) {
		drawPanel(g, x, y, w, h);
		g.setColor(colour);
		// A 20 px font in a 30 px box starts 5 px down.
		g.drawText(text, x + w / 2, y + (h - g.getFont().getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
	}

	/** Keeps t and its box for drawText. */
	public static void showText(RichText t, int x, int y, int w, int h) {
		shownText = t;
		textX = x;
		textY = y;
		textW = w;
		textH = h;
	}

	/** Draws the text kept by showText on a panel just big enough for it. */
	public static void drawText(GraphicsWrapper g) {
		if (shownText == null)
			return;
		int lines = linesOf(shownText, textW);
		// The panel height comes from the wrapped line count, not textH, with a 5 px margin on
		// each side.
		drawPanel(g, textX - 5, textY - 5, textW + 10, lines * TextMetrics.lineHeight + 10);
		g.setColor(UiAssets.brownColor);
		g.drawText(shownText, 0, textX, textY, textW, textH, 0);
	}

	/** Lines t takes when wrapped to w, at least 1. */
	static int linesOf(RichText t, int w) {
		// Every char is taken as charWidth wide, and w must be at least charWidth. With w 100 and
		// charWidth 12, 8 fit per line, so 20 chars take 3 lines.
		int per = w / TextMetrics.charWidth;
		int n = (t.chars.length + per - 1) / per;
		return n < 1 ? 1 : n;
	}

	/** Draws t wrapped and centred in the box x, y, w, h, in the current colour. */
	static void centreText(GraphicsWrapper g, RichText t, int x, int y, int w, int h) {
		int per = w / TextMetrics.charWidth;
		// tw is the widest line. Text shorter than one line is centred on its own width.
		int tw = (t.chars.length < per ? t.chars.length : per) * TextMetrics.charWidth;
		g.drawText(t, 0, x + (w - tw) / 2, y + (h - linesOf(t, w) * TextMetrics.lineHeight) / 2, tw, -1, 0);
	}
}
