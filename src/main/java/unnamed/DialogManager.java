package unnamed;

/**
 * 全局弹出层 (MainCanvas.overlay): 在每个界面之上绘制 show 给出的提示框并把按键交给它,
 * 同时驱动购买菜单 MainCanvas.noteScreen (它自己判断是否打开)。
 */
public final class DialogManager {
	private static MessageBox box = null;

	/** 显示一个提示框, 替换前一个; 关闭或超时后 visible 为 false。 */
	public static final void show(MessageBox mb) {
		box = mb;
	}

	/** -2 when the box or the purchase menu took the key, so the screen below does not get it. */
	public final int onKeyPressed(byte key) {
		// This is read before the menu sees the key. A key that closes the menu is then still kept
		// from the screen below.
		boolean taken = menuUp();
		// The purchase menu gets every key and decides for itself whether it is open.
		MainCanvas.noteScreen.onKeyPressed(key);
		if (box != null && box.onKey(key) != -1)
			taken = true;
		return taken ? -2 : -1;
	}

	/** true while the purchase menu is up: held keys stay with it. */
	public final boolean onKeyHeld(byte key) {
		MainCanvas.noteScreen.onKeyHeld(key);
		return menuUp();
	}

	private static boolean menuUp() {
		return PurchaseMenu.soundEnabled || MainCanvas.noteScreen.state != 1;
	}

	public final void tick() {
		MainCanvas.noteScreen.tick();
	}

	public final void render(GraphicsWrapper g) {
		MainCanvas.noteScreen.render(g);
		if (box != null)
			box.paint(g);
	}
}
