package unnamed;

/**
 * Hub screen 1: holds the mission briefing (mode 1) or the shop (mode 2) and passes everything
 * on to it.
 */
public final class GameContext implements Updatable2 {
	public GameConfig game = null;
	public byte mode;
	public Updatable2 screen = null;
	// setShopUIKey in the shop tutorial turns the shop's keys off and on
	public boolean shopKeyEnabled = true;
	private WeightedTable table = null;
	private byte nextMode = 0;

	public GameContext(GameConfig game) {
		this.game = game;
	}

	/**
	 * Goes to 1 mission briefing or 2 shop on the next tick, on the thread that draws, so the
	 * screen being drawn is not freed under it.
	 */
	public final void switchTo(byte m) {
		this.nextMode = m;
	}

	private final void open(byte m) {
		// The new screen is started and set before the old one is stopped, so screen never points
		// at a stopped one.
		Updatable2 old = this.screen;
		Updatable2 next = null;
		// Any other m leaves screen null.
		switch (m) {
		case 1:
			next = new MissionScreen(this);
			break;
		case 2:
			ShopScreen shop = new ShopScreen(this);
			// the item grid under the item name, right of the wolf; 3 icons wide, the columns the
			// shop's up-key wrap is written for
			shop.setBounds(110, 130, 90, 100);
			next = shop;
			break;
		}
		ResourceLoader.runScreen(next);
		this.screen = next;
		this.mode = m;
		ResourceLoader.stopScreen(old);
	}

	/**
	 * Step 0 reads the stage's mission, step 1 opens the briefing. Past the last stage there is
	 * no mission and no screen (only the closing film plays).
	 */
	public final boolean isDone(int step) {
		switch (step) {
		case 0:
			// A null table means past the last stage. No mission is loaded and no screen opened.
			this.table = DataLoader.loadMission("/res/data/mission.txt", this.game.getLevel());
			if (this.table != null) {
				this.game.mission.load(this.table);
			}
			return false;
		case 1:
			if (this.table != null) {
				open((byte) 1);
			}
			return false;
		default:
			return true;
		}
	}

	// Called by the shop after it has started loading the fight.
	public final void enterBattle() {
		ShopScreen.inputEnabled = true;
	}

	public final int onKeyPressed(byte key) {
		// While the shop tutorial has turned the shop keys off, they are dropped here.
		if (this.screen == null || (this.mode == 2 && !this.shopKeyEnabled)) {
			return -1;
		}
		return this.screen.onKeyPressed(key);
	}

	public final boolean onKeyHeld(byte key) {
		return this.screen != null && this.screen.onKeyHeld(key);
	}

	public final void tick() {
		if (this.nextMode != 0) {
			// nextMode 0 means no switch is pending; it is cleared once the switch is done.
			open(this.nextMode);
			this.nextMode = 0;
		}
		if (this.screen != null) {
			this.screen.tick();
		}
	}

	public final void render(GraphicsWrapper g) {
		if (this.screen != null) {
			this.screen.render(g);
		}
	}

	/**
	 * The hub was left: the screen is released, the next load opens a new one.
	 */
	public final void update() {
		release();
	}

	public final void release() {
		Updatable2 old = this.screen;
		// screen is cleared before the old one is stopped, so nothing reaches it through screen
		// afterwards.
		this.screen = null;
		ResourceLoader.stopScreen(old);
		this.table = null;
		// A switch still pending is dropped.
		this.nextMode = 0;
	}
}
