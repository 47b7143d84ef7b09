package unnamed;

/**
 * A script tip: text in a panel at x, y, width, height that ends by itself after its life time.
 */
public final class TipBox extends Box implements Updatable {
	private RichText text;
	private int lifeTime;
	private long startMillis;

	public final void setBounds(String text, int x, int y, int w, int h) {
		this.text = new RichText(text);
		super.setBounds(x, y, w, h);
	}

	/** Life time in seconds, counted from now. */
	public final void setLifeTime(int seconds) {
		this.lifeTime = seconds;
		this.startMillis = System.currentTimeMillis();
	}

	public final void update() {
		if (!visible) {
			return;
		}
		// Whole seconds with a strict >, e.g. lifeTime 3 ends only once 4000 ms have passed; it
		// ends only while update is called.
		if ((System.currentTimeMillis() - startMillis) / 1000L > lifeTime) {
			enabled = false;
			visible = false;
		}
	}

	public final void render(GraphicsWrapper g) {
		if (!visible) {
			return;
		}
		Draw.drawPanel(g, x, y, width, height);
		g.setColor(UiAssets.brownColor);
		g.drawText(text, 0, x + 5, y + 5, width - 10, height - 10, 0);
	}

	public final void release() {}
}
