package unnamed;

/**
 * A widget of a vertical chain: each widget holds the next one below it in child and places it
 * under itself. x2, y2, width2, height2 are the clip rectangle handed down the chain.
 */
public abstract class Widget extends Box {

	public int x2;
	public int y2;
	public int width2;
	public int height2;
	// draw-only shift, not part of the layout
	public int offsetX;
	public int offsetY;
	public Widget child;
	// 0 left, 1 centre, 2 right
	public int alignment;
	public int color;

	/**
	 * Hangs c below this widget: same clip, same size, placed at this widget's own spacing.
	 */
	public void setChild(Widget c) {
		this.child = c;
		// The child copies the parent's clip and size, so call this after the parent's bounds are
		// set.
		c.setBounds2(this.x2, this.y2, this.width2, this.height2);
		c.setBounds(0, 0, this.width, this.height);
		// false: only this widget's own height sets the gap, not the chain below it.
		c.setPosition(this.x, this.y + getChildSpacing(false));
	}

	public final void setBounds2(int x, int y, int w, int h) {
		this.x2 = x;
		this.y2 = y;
		this.width2 = w;
		this.height2 = h;
	}

	public final void setOffset(int dx, int dy) {
		this.offsetX = dx;
		this.offsetY = dy;
	}

	/** Own height plus 5, plus the chain below when includeChild is true. */
	public abstract int getChildSpacing(boolean includeChild);

	public int getPreferredWidth() {
		return this.width;
	}

	/** Re-lays the chain below after a size changed. */
	public void update() {
		if (this.child != null) {
			// Each child re-places its own child in turn, so the whole chain moves down.
			this.child.setPosition(this.x, this.y + getChildSpacing(false));
			this.child.update();
		}
	}
}
