package unnamed;

/**
 * Result after a won round (GameController state 1): pays the stage's prize, marks the next stage
 * and waits for a key to go on to its briefing.
 */
public final class MissionScreen2 implements Updatable2 {
	private GameController controller = null;
	private String text = null;

	public MissionScreen2(GameController controller) {
		this.controller = controller;
	}

	/**
	 * Runs once when the result opens. GameConfig.enterScreen(1,3) then plays nextGame, unlocks
	 * it and saves. The tutorial leads to stage 1.
	 */
	public final boolean isDone(int step) {
		// All the work happens on the first call, which also ends loading by returning true.
		GameConfig config = this.controller.fight.game;
		// prize is the stage's special fish (its id, as the briefing shows it), paid at its price
		FishInfo[] reward = config.mission.getRewardFish();
		// Fish ids are 1-based, e.g. a prize fish with price 30 and count 1 pays 30.
		int prize = reward == null ? 0 : DataLoader.fish[reward[0].id - 1].price * reward[0].count;
		config.inventory.addCoins(prize);
		config.inventory.commitShells();
		// The mission counts as unloaded from here on, so the next stage's table must be loaded
		// again.
		config.mission.loaded = false;
		// A negative stage (tutorial) leads to 1; otherwise the next number, e.g. 3 leads to 4.
		GameConfig.nextGame = GameConfig.currentStage < 0 ? 1 : GameConfig.currentStage + 1;
		this.text = "恭喜过关！获得奖励金币" + prize + "。";
		return true;
	}

	/**
	 * 17/19 go on; a free fight (stage 0) is not part of the stages and goes back to the menu.
	 */
	public final int onKeyPressed(byte key) {
		switch (key) {
		case 17:
		case 19:
			if (GameConfig.currentStage == 0) {
				MainCanvas.enterMainMenu();
			} else {
				MainCanvas.enterNextGame();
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
		Draw.drawPanel(g, 30, 50, 260, 140);
		g.setColor(UiAssets.brownColor);
		g.drawWrappedText(this.text, 40, 70, 240, 110);
		g.setColor(0);
		g.drawText("继续", 5, 235, 36);
	}

	public final void release() {
	}
}
