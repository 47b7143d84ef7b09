package unnamed;

import java.util.Vector;

/**
 * The current stage's mission, read from mission.txt: targets, reward, shop list and the shells
 * the stage gives.
 */
public final class Mission {
	private GameConfig game = null;
	public WeightedTable detail = null;
	public boolean loaded = false;
	public boolean finished = false;

	public Mission(GameConfig game) {
		this.game = game;
	}

	/**
	 * Keeps the table and gives the stage's shells (getShell rows: id|count) to the inventory.
	 */
	public final void load(WeightedTable table) {
		this.detail = table;
		this.loaded = true;
		this.finished = false;
		// Shells are added on every load, so loading the same stage twice gives them twice.
		for (int i = 0; i < table.shellRows.length; i++) {
			this.game.inventory.addShell(table.shellRows[i][0], table.shellRows[i][1]);
		}
	}

	/**
	 * One entry per missionFish row: id = fish id, count = how many to catch.
	 */
	public final FishInfo[] getTargetFish() {
		FishInfo[] fish = new FishInfo[this.detail.targetRows.length];
		for (int i = 0; i < fish.length; i++) {
			fish[i] = new FishInfo();
			fish[i].id = this.detail.targetRows[i][0];
			fish[i].count = this.detail.targetRows[i][1];
		}
		return fish;
	}

	/**
	 * The special fish of the stage (prize), or null when the stage gives none.
	 */
	public final FishInfo[] getRewardFish() {
		// Zero or a negative id means the stage has no prize.
		if (this.detail.prizeFish <= 0) {
			return null;
		}
		FishInfo fish = new FishInfo();
		fish.id = this.detail.prizeFish;
		fish.count = 1;
		return new FishInfo[] { fish };
	}

	// 每一关卡仅限1条特殊鱼奖励
	public final int getRewardCount() {
		return 1;
	}

	/**
	 * The shop's items of this stage, 0-based indices into DataLoader.shells.
	 */
	public final byte[] getItemIds() {
		return this.detail.shopItems;
	}

	/**
	 * Called when a fish is caught: the mission is finished once every target is caught in its
	 * number.
	 */
	public final void notifyAdded(ItemEntry entry, Vector caught) {
		// Rebuilt from targetRows on each catch, so it always matches the loaded table.
		FishInfo[] targets = getTargetFish();
		for (int i = 0; i < targets.length; i++) {
			ItemEntry e = Inventory.findItem(caught, targets[i].id);
			// One short target is enough to leave finished unchanged; only load clears it.
			if (e == null || e.getAmount() < targets[i].count) {
				return;
			}
		}
		this.finished = true;
	}
}
