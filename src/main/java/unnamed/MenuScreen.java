package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The fight HUD (GameController state 0): time left, each target fish with caught/needed, and
 * the selected shell with its count; keys 13/14 move the shell cursor.
 */
public final class MenuScreen implements Updatable2 {
	private FightManager fm = null;
	private ItemInfo[] items = null;
	private int selected;
	private Image fishIcon = null;
	private Image equipIcon = null;
	private Image numImage = null;

	public MenuScreen(FightManager fm) {
		this.fm = fm;
	}

	public final boolean isDone(int step) {
		switch (step) {
		case 0:
			this.fishIcon = UiAssets.loadMapImage("fishIcon.png");
			this.equipIcon = UiAssets.loadMapImage("equipIcon.png");
			this.numImage = UiAssets.loadUiImage("missionNum.png");
			refresh();
			return false;
		default:
			return true;
		}
	}

	/** The shell fire spends, or null when none is left. */
	public final ItemInfo getSelected() {
		// items is null when getShellArray gives no shells, so the null check also covers "none
		// left".
		return this.items == null ? null : this.items[this.selected];
	}

	/**
	 * Reads the shells again (after one is spent or bought); the cursor stays on the same shell
	 * while it is left.
	 */
	public final void refresh() {
		// Read the old shell before items is replaced, so the cursor can follow it by id.
		ItemInfo old = getSelected();
		this.items = this.fm.game.inventory.getShellArray();
		// Start at 0 so a shorter array never leaves the cursor out of range; the loop moves it
		// back to the old shell if that shell is still there.
		this.selected = 0;
		for (int i = 0; this.items != null && old != null && i < this.items.length; i++) {
			if (this.items[i].id == old.id) {
				this.selected = i;
			}
		}
	}

	public final int onKeyPressed(byte key) {
		if (this.items == null) {
			return -1;
		}
		switch (key) {
		case 13:
			// Both keys wrap around, so the cursor always stays inside items.
			if (--this.selected < 0) {
				this.selected = this.items.length - 1;
			}
			break;
		case 14:
			if (++this.selected >= this.items.length) {
				this.selected = 0;
			}
			break;
		}
		return -1;
	}

	public final boolean onKeyHeld(byte key) {
		return false;
	}

	public final void tick() {
	}

	public final void update() {
	}

	public final void render(GraphicsWrapper g) {
		// The digit strip is 12 equal frames; frame 10 is drawn as the '/'.
		int dw = this.numImage.getWidth() / 12;
		int dh = this.numImage.getHeight();
		long left = this.fm.game.mission.detail.timeLimit - this.fm.timer.getSeconds();
		// Clamped so an overrun round shows 0, never a negative number.
		g.drawNumber(left < 0 ? 0 : (int) left, this.numImage, dw, dh, 6, 6, 20);
		// targets: icon, caught, '/', needed
		int fw = this.fishIcon.getWidth() / 12;
		int fh = this.fishIcon.getHeight();
		int x = 50;
		byte[][] targets = this.fm.game.mission.detail.targetRows;
		FishInfo[] got = this.fm.game.inventory.getItemsType1();
		for (int i = 0; i < targets.length; i++) {
			// Fish ids start at 1, so id 1 is frame 0.
			g.drawFrameAt(this.fishIcon, x, 2, fw, fh, targets[i][0] - 1, 20);
			x += fw + 2;
			int n = 0;
			for (int k = 0; got != null && k < got.length; k++) {
				if (got[k].id == targets[i][0]) {
					n = got[k].count;
				}
			}
			g.drawNumber(n, this.numImage, dw, dh, x, 6, 20);
			// Advance by the digits drawn, e.g. n = 12 moves x on by 2 * dw.
			x += String.valueOf(n).length() * dw;
			g.drawFrameAt(this.numImage, x, 6, dw, dh, 10, 20);
			x += dw;
			g.drawNumber(targets[i][1], this.numImage, dw, dh, x, 6, 20);
			x += String.valueOf(targets[i][1]).length() * dw + 8;
		}
		ItemInfo it = getSelected();
		if (it == null) {
			if (this.fm.timerActive) {
				// no shell left: the fish leave when the wait runs out
				long wait = 10 - this.fm.waitTimer.getSeconds();
				g.setColor(UiAssets.redColor);
				g.drawText("弹药用完了！" + (wait < 0 ? 0 : wait), 160, 236, 33);
			}
			return;
		}
		int ew = this.equipIcon.getWidth() / 12;
		int eh = this.equipIcon.getHeight();
		int w = ew + 2 + String.valueOf(it.count).length() * dw;
		// The icon and count are centred as one group on x 160, just above y 236.
		x = 160 - (w >> 1);
		int y = 236 - eh;
		g.drawFrameAt(this.equipIcon, x, y, ew, eh, it.id - 1, 20);
		// The count is centred vertically on the icon.
		g.drawNumber(it.count, this.numImage, dw, dh, x + ew + 2, y + (eh - dh >> 1), 20);
		if (this.items.length > 1) {
			// more shells: arrows for keys 13/14
			int cy = y + (eh >> 1);
			g.setColor(UiAssets.goldColor);
			g.fillTriangle(x - 4, cy - 5, x - 4, cy + 5, x - 10, cy);
			g.fillTriangle(x + w + 4, cy - 5, x + w + 4, cy + 5, x + w + 10, cy);
		}
	}

	public final void release() {
		this.fishIcon = null;
		this.equipIcon = null;
		this.numImage = null;
	}
}
