package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A message box: type 0 information (确定), type 1 yes/no (是/否), type 2 a tip at x, y that
 * closes itself after duration seconds. visible is true while the box is open.
 */
public final class MessageBox extends Box {
	// seconds a type 2 tip stays
	public int duration;
	private RichText[] texts;
	private byte type;
	private long shownAt;

	public MessageBox() {
		this.visible = false;
	}

	/** Opens the box; type 2 shows lines[0] only. */
	public final void show(String[] lines, byte type) {
		this.type = type;
		// A tip keeps only lines[0], even if more lines are passed.
		this.texts = new RichText[type == 2 ? 1 : lines.length];
		for (int i = 0; i < this.texts.length; i++) {
			this.texts[i] = new RichText(lines[i]);
		}
		this.shownAt = System.currentTimeMillis();
		this.visible = true;
	}

	/**
	 * -1 while open or for an ignored key; type 1: 17/19 answer 0 (yes), 18 answers -2 (no);
	 * type 0: 17/18/19 close with -2. A tip takes no keys.
	 */
	public final int onKey(byte key) {
		if (!this.visible || this.type == 2) {
			return -1;
		}
		switch (key) {
		case 17:
		case 19:
			this.visible = false;
			return this.type == 1 ? 0 : -2;
		case 18:
			this.visible = false;
			return -2;
		}
		return -1;
	}

	public final void paint(GraphicsWrapper g) {
		if (!this.visible) {
			return;
		}
		// A tip closes only while it is painted, once more than duration seconds have passed.
		if (this.type == 2 && System.currentTimeMillis() - this.shownAt > this.duration * 1000L) {
			this.visible = false;
			return;
		}
		int cw = TextMetrics.charWidth;
		int lh = TextMetrics.lineHeight;
		// Characters per line, e.g. 240 / 16 = 15 for a 16 px cell.
		int per = (this.type == 2 ? 200 : 240) / cw;
		// text width: the longest line, kept to whole chars
		int w = this.type == 2 ? 0 : 6 * cw;
		int rows = 0;
		for (int i = 0; i < this.texts.length; i++) {
			int n = this.texts[i].chars.length;
			if ((n < per ? n : per) * cw > w)
				w = (n < per ? n : per) * cw;
			rows += Draw.linesOf(this.texts[i], per * cw);
		}
		// Types 0 and 1 keep one more line plus 15 px for the button labels.
		int h = rows * lh + (this.type == 2 ? 10 : lh + 15);
		// Types 0 and 1 are centred on the 320 x 240 screen; a tip uses its own x, y.
		int bx = this.type == 2 ? this.x : 320 - w - 20 >> 1;
		int by = this.type == 2 ? this.y : 240 - h >> 1;
		g.setClip(0, 0, 320, 240);
		Draw.drawPanel(g, bx, by, w + 20, h);
		g.setColor(UiAssets.brownColor);
		int ty = by + 5;
		for (int i = 0; i < this.texts.length; i++) {
			g.drawText(this.texts[i], 0, bx + 10, ty, w, -1, 0);
			ty += Draw.linesOf(this.texts[i], w) * lh;
		}
		g.setColor(UiAssets.darkRedColor);
		switch (this.type) {
		case 0:
			g.drawText("\u786e\u5b9a", bx + (w + 20) / 2, by + h - 5, Graphics.BOTTOM | Graphics.HCENTER);
			break;
		case 1:
			g.drawText("\u662f", bx + 10, by + h - 5, Graphics.BOTTOM | Graphics.LEFT);
			g.drawText("\u5426", bx + w + 10, by + h - 5, Graphics.BOTTOM | Graphics.RIGHT);
			break;
		}
	}
}
