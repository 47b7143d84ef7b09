package unnamed;

/**
 * The purchase request of one PurchaseMenu.start: mode 0 none, 1 waiting for the player, 2 asked
 * (the answer is taken on the next tick). close tells the listener how it ended.
 */
public final class Dialog {
	private PurchaseMenu menu = null;
	// 两个按钮的文字 (note.txt 第 3, 4 项)
	public String[] buttons = null;
	public int mode = 0;
	// 付费结果
	private boolean paid = false;

	public Dialog(PurchaseMenu menu) {
		this.menu = menu;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void updateDialog() {
		if (this.mode != 2)
			return;
		// Mode is cleared before paying, so one request charges only once.
		this.mode = 0;
		this.paid = SmsBilling.pay(this.menu.mode);
		if (this.paid) {
			this.menu.handleChoice();
			this.menu.onPurchaseResult();
		} else {
			this.menu.onPurchaseFailed();
		}
		this.menu.state = 3;
	}

	public final void close() {
		KeyListener listener = this.menu.settings;
		if (listener == null)
			return;
		// paid is only set by updateDialog. A close with no new request reports the previous
		// answer, or cancel if there never was one.
		if (this.paid)
			listener.onConfirm(this.menu.mode);
		else
			listener.onCancel(this.menu.mode);
	}
}
