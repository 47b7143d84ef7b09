package unnamed;

/**
 * Pages of the purchase menu: the page number of the total and the two button labels; 17/19 go to
 * the next page and on the last page ask for payment, 18 backs out.
 */
public final class Board implements Updatable2 {
	private PurchaseMenu menu = null;
	// 当前页与总页数
	private int page = 0;
	private int total = 0;

	public Board(PurchaseMenu menu) {
		this.menu = menu;
	}

	/**
	 * Opens the menu for this mode from the shop or the fight, with the current game and no
	 * listener (the caller sets one afterwards), as MainCanvas.openNotes does.
	 */
	public final void open(byte mode, byte index) {
		this.menu.start(mode, index, null);
		this.menu.init(MainCanvas.gameData, null);
	}

	public final void showPage(int index, int total) {
		this.page = index;
		this.total = total;
	}

	public final int onKeyPressed(byte key) {
		switch (key) {
		case 17:
		case 19:
			// Left soft key (17) and fire (19) do the same thing.
			if (!this.menu.isLastStep())
				this.menu.nextStep();
			else
				// 最后一页: 发出付费请求, 下一帧由 Dialog 取结果
				this.menu.dialog.setMode(2);
			break;
		case 18:
			// Close comes first because it reads the menu's listener and mode to report the result
			// before the menu is released.
			this.menu.dialog.close();
			this.menu.release();
			break;
		}
		return -1;
	}

	public final boolean onKeyHeld(byte key) {
		return false;
	}

	public final void render(GraphicsWrapper g) {
		Draw.drawPanel(g, 0, 0, 320, 240);
		g.setColor(UiAssets.brownColor);
		// page is zero-based, so index 0 of 3 shows "1/3". Anchor 17 is TOP|HCENTER.
		g.drawText((this.page + 1) + "/" + this.total, 160, 120, 17);
		g.setColor(0);
		// Anchor 36 is BOTTOM|LEFT and 40 is BOTTOM|RIGHT, which puts the labels in the bottom
		// corners, 10 px in.
		g.drawText(this.menu.dialog.buttons[0], 10, 238, 36);
		g.drawText(this.menu.dialog.buttons[1], 310, 238, 40);
	}

	public final void tick() {
	}

	public final boolean isDone(int step) {
		// 没有图片要加载
		return true;
	}

	public final void update() {
	}

	public final void release() {
	}
}
