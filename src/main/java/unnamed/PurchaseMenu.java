/*
 * Runs a paid-feature screen. isDone(0) builds the Board, then start reads one entry of note.txt,
 * sets up a Dialog and the first Board page, and moves to state 2. After that, keys, ticks and
 * drawing are routed by state. The purchase callbacks grant coins or an item or mark the feature
 * finished, set a result message and persist finished, purchased and coins through saveData, which
 * loadData reads back in the same order. release returns to state 1 and, when this is the current
 * screen, swaps back to the one it covered.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class PurchaseMenu implements Updatable2 {
	/**
	 * Dispatch value for keys, ticks and render: 1 is idle, start sets 2 to show the board, and
	 * render draws the message panel for 3 and 4.
	 */
	public byte state = 1;
	public byte mode;
	public int step = 0;
	/**
	 * Page count taken from script[2] in start; nextStep and isLastStep compare step against it.
	 */
	public int total = 0;
	/**
	 * Static, so one value is shared by every instance. While false, states 1 and 2 ignore keys
	 * and draw nothing.
	 */
	public static boolean soundEnabled = false;
	public boolean finished;
	public boolean purchased = false;
	public int coins;
	public KeyListener settings = null;
	// 对话框
	public Dialog dialog = null;
	public Board board = null;
	// 运行变量
	public GameConfig game = null;
	// note.txt 中的文本行
	private String[] script = null;
	public String message = null;

	/**
	 * Must run before handleChoice, which reaches the inventory and menu through game.
	 */
	public final void init(GameConfig game, KeyListener settings) {
		this.game = game;
		this.settings = settings;
	}

	/**
	 * this.board must already exist, created by isDone(0), because start calls board.showPage.
	 */
	public final void start(byte mode, int index, String[] script) {
		// 加载剧本数组
		if (this.script == null)
			this.script = new TextLoader().loadLines("/res/data/note.txt");
		// When the caller passes no script, the entry keyed by the mode number as a string is
		// looked up among the note.txt lines.
		if (script == null)
			script = ConfigParser.getStringArray(
					this.script, String.valueOf(mode));
		// 剧情数量
		this.total = Integer.parseInt(script[2]);
		this.dialog = new Dialog(this);
		this.dialog.setMode(0);
		// 设置按钮
		String[] set = new String[2];
		// script[3] and script[4] become the two dialog button labels.
		System.arraycopy(script, 3, set, 0, set.length);
		this.dialog.buttons = set;
		this.dialog.setMode(1);
		// 设置当前步骤
		this.step = index % this.total;
		// 初始化版面
		this.board.showPage(index, this.total);
		// 设置模式
		this.mode = mode;
		// 切换状态
		this.state = 2;
	}

	@Override
	public final int onKeyPressed(byte key) {
		switch (this.state) {
		case 1:
		case 2:
			if (!this.soundEnabled)
				return -1;
			return this.board.onKeyPressed(key);
		case 3:
			int ret = -1;
			// Only key code 18 leaves the message; it closes the dialog in mode 0 and then
			// releases the screen. Every path returns -1.
			if (key == 18) {
				if (this.mode == 0)
					this.dialog.close();
				this.release();
			}
			return ret;
		}
		return -1;
	}

	@Override
	public final boolean onKeyHeld(byte type) {
		return false;
	}

	/**
	 * Grants by mode: 0 marks the feature finished, 1 adds 48888 to the saved bonus and to the
	 * inventory, and 2 marks the purchase and adds one of item 9, then refreshes the menu screen.
	 * Mode 0 also ends up here.
	 */
	public final void handleChoice() {
		switch (this.mode) {
		case 0:
			this.finished = true;
			break;
		case 1:
			this.addCoins(48888);
			this.game.inventory.addCoins(48888);
			break;
		case 2:
			this.purchased = true;
			this.game.inventory.addShell(9, 1);
			this.game.fight.controller.menuScreen.refresh();
			break;
		default:
			break;
		}
		// Persists the new flags and coins before sound is switched off, so a restart sees the
		// grant.
		saveData();
		setSoundEnabled(false);
	}

	public final void onPurchaseFailed() {
		// Stores the failure text for the message panel; modes 1 and 2 also close the dialog.
		this.message = "\u8d2d\u4e70\u5931\u8d25";
		switch (this.mode) {
		case 1:
		case 2:
			this.dialog.close();
		}
	}

	public final void onPurchaseResult() {
		switch (this.mode) {
		case 0:
			this.message = "\u8d2d\u4e70\u6210\u529f\uff0c\u5df2\u81ea\u52a8\u4fdd\u5b58\uff0c\u91cd\u65b0\u5f00\u59cb\u6e38\u620f\u6b64\u529f\u80fd\u4e0d\u9700\u518d\u6b21\u4ed8\u8d39\u3002";
			break;
		case 1:
			this.message = "\u8d2d\u4e70\u91d1\u5e01\u6210\u529f\uff0c\u83b7\u5f9748888\u91d1\u5e01\uff0c\u5df2\u81ea\u52a8\u4fdd\u5b58\u6570\u636e\uff01";
			break;
		case 2:
			this.message = "\u8d2d\u4e70\u6838\u5f39\u6210\u529f\uff0c\u5df2\u81ea\u52a8\u4fdd\u5b58\u6570\u636e\uff01";
			break;
		default:
			break;
		}
		// Modes 1 and 2 were already saved in handleChoice and only close the dialog; mode 0 sets
		// finished and saves here.
		switch (this.mode) {
		case 1:
		case 2:
			this.dialog.close();
			break;
		case 0:
			this.finished = true;
			this.saveData();
			break;
		}
	}

	@Override
	public final void tick() {
		switch (this.state) {
		case 1:
			if (!this.soundEnabled)
				break;
			break;
		default:
			// Every state other than 1 advances the dialog each tick, so dialog must be set by
			// then.
			this.dialog.updateDialog();
			break;
		}
	}

	@Override
	public final void render(GraphicsWrapper g) {
		switch (this.state) {
		case 1:
		case 2:
			if (!this.soundEnabled)
				return;
			this.board.render(g);
			return;
		case 3:
		case 4:
			// Covers the whole 320x240 screen before the wrapped message is drawn inside a
			// 240-pixel-wide area.
			Draw.drawPanel(g, 0, 0, 320, 240);
			g.setColor(UiAssets.brownColor);
			g.drawWrappedText(this.message, 40, 60, 240, 240);
			g.setColor(0);
			// Anchor 40 is Graphics.BOTTOM | Graphics.RIGHT, so the label's bottom-right corner
			// sits at (310, 238).
			g.drawText("\u8fd4\u56de", 310, 238, 40);
			return;
		default:
			break;
		}
	}

	@Override
	public final void release() {
		// Clears the shared sound flag, so any instance ignores keys until it is enabled again.
		this.soundEnabled = false;
		this.state = 1;
		// opened by MainCanvas.openNotes as the current screen: back to the screen it covered
		if (MainCanvas.current == this)
			MainCanvas.swapScreens();
		MainCanvas.setFlags(false, false);
		MainCanvas.collectGarbage();
	}

	@Override
	public final boolean isDone(int i) {
		// Stage 0 creates the Board and runs all of its own stages through
		// ResourceLoader.runScreen. Any later stage reports done, so runScreen on this screen
		// stops after stage 1.
		switch (i) {
		case 0:
			// 加载资源
			this.board = new Board(this);
			ResourceLoader.runScreen(this.board);
			return false;
		default:
			return true;
		}
	}

	@Override
	public final void update() {
		this.release();
	}

	/**
	 * Writes finished, purchased and coins into record 0. loadData reads the same three values,
	 * and the order must stay identical in both.
	 */
	public final void saveData() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		try {
			dos.writeBoolean(this.finished);
			dos.writeBoolean(this.purchased);
			dos.writeInt(this.coins);
			// The bytes are taken before close; a DataOutputStream over a ByteArrayOutputStream
			// has nothing buffered, so the array is already complete.
			RecordStoreHelper.saveRecord(bos.toByteArray(), 0);
			dos.close();
			dos = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dos != null) {
					dos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * With no record 0 nothing changes. Otherwise the three values replace the fields and the
	 * stored coins are credited once to the inventory as bonus coins.
	 */
	public final void loadData(GameConfig gameConfig) {
		byte[] record = RecordStoreHelper.loadRecord(0);
		if (record == null)
			return;
		ByteArrayInputStream bis = new ByteArrayInputStream(record);
		DataInputStream dis = new DataInputStream(bis);
		try {
			this.finished = dis.readBoolean();
			this.purchased = dis.readBoolean();
			this.coins = dis.readInt();
			gameConfig.inventory.addBonusCoins(this.coins);
			dis.close();
			dis = null;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (dis != null) {
					dis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final boolean isSoundEnabled() {
		return soundEnabled;
	}

	public final void setSoundEnabled(boolean enabled) {
		this.soundEnabled = enabled;
	}

	public final void addCoins(int amount) {
		this.coins += amount;
	}

	/**
	 * Advances past the last page without drawing it; the board is only redrawn while step <
	 * total.
	 */
	public final void nextStep() {
		this.step++;
		if (this.step < this.total) {
			this.board.showPage(this.step, this.total);
		}
	}

	/**
	 * True on the final page or beyond; with total 3 it is true once step reaches 2.
	 */
	public final boolean isLastStep() {
		if (this.step >= this.total - 1) {
			return true;
		}
		return false;
	}
}
