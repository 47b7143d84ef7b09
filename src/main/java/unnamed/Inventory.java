/*
 * Keeps a player's money, experience and owned items. Money sits in two pools, coins and
 * bonusCoins: getCoins reports their sum, spending takes from coins first and then from bonus, and
 * both stay at or above zero. Items live in three category lists plus a separate shell list of
 * ItemEntry records matched by id, and the lists are turned into arrays for display. Only coins
 * and experience are written by save and read back by load. shellItems starts null and nothing
 * here creates it, so the shell methods need it assigned first.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class Inventory {
	private int coins;

	/**
	 * Second pool, drawn on only once coins is used up; reset and load leave it unchanged.
	 */
	private int bonusCoins;

	public int experience;

	private Vector[] itemLists = null;

	public Vector shellItems = null;

	private GameConfig owner = null;

	public Inventory(GameConfig data) {
		this.owner = data;
		init();
	}

	/**
	 * Starting coins are 150 when the stage is -1 and 500 otherwise; reset repeats this rule.
	 */
	private final void init() {
		itemLists = new Vector[3];
		for (int i = 0; i < itemLists.length; i++) {
			itemLists[i] = new Vector();
		}
		if (GameConfig.currentStage == -1) {
			coins = 150;
		} else {
			coins = 500;
		}
	}

	public final int getCoins() {
		return coins + bonusCoins;
	}

	/**
	 * A negative amount can lower coins but only down to 0; bonusCoins is never touched.
	 */
	public final void addCoins(int amount) {
		coins += amount;
		if (coins < 0) {
			coins = 0;
		}
	}

	public final void addBonusCoins(int amount) {
		bonusCoins += amount;
		if (bonusCoins < 0) {
			bonusCoins = 0;
		}
	}

	/**
	 * Example: coins 100, bonus 50, spend 130 leaves coins at -30, so bonus becomes 20 and coins
	 * 0; spending 200 instead empties both.
	 */
	public final void spendCoins(int amount) {
		coins -= amount;
		if (coins < 0) {
			bonusCoins += coins;
			if (bonusCoins < 0) {
				bonusCoins = 0;
			}
			coins = 0;
		}
	}

	public final void addItem(int itemId, int category, int amount) {
		// Only the upper bound is checked here, and a category past it is logged and ignored.
		if (category >= itemLists.length) {
			System.out.println("------查找类型越界！-------");
			return;
		}
		ItemEntry item;
		// Entries are merged by id, so adding an item already held only raises its amount.
		if ((item = findItem(itemLists[category], itemId)) == null) {
			item = new ItemEntry(itemId);
			itemLists[category].addElement(item);
		}
		item.addAmount(amount);
		// The owner's handler is told only for category 1, and only when the stage is not 0.
		if (category == 1 && GameConfig.currentStage != 0) {
			owner.mission.notifyAdded(item, itemLists[1]);
		}
	}

	/**
	 * Linear search returning the first entry with the id, or null for a null or empty list.
	 */
	public static final ItemEntry findItem(Vector list, int itemId) {
		if (list == null || list.size() == 0) {
			return null;
		}
		for (int i = 0; i < list.size(); i++) {
			ItemEntry item;
			if ((item = (ItemEntry) list.elementAt(i)).id == itemId) {
				return item;
			}
		}
		return null;
	}

	public final void addShell(int shellId, int count) {
		ItemEntry shell;
		// The bounds check runs only when the shell is new; count goes straight into the amount
		// field.
		if ((shell = findItem(shellItems, shellId)) == null) {
			// Ids are 1-based, so fish.length itself passes; ids of 0 or below are not
			// rejected here.
			if (shellId > DataLoader.shells.length) {
				System.out.println("-----shellID，OutofBounds-------" + shellId);
				return;
			}
			shell = new ItemEntry(shellId);
			shellItems.addElement(shell);
		}
		shell.amount += count;
	}

	public final void removeShell(int shellId, int count) {
		ItemEntry shellEntry;
		// An entry whose amount is 0 counts as absent, and only a message is printed.
		if ((shellEntry = findItem(shellItems, shellId)) != null && shellEntry.getAmount() != 0) {
			shellEntry.removeAmount(count);
		} else {
			System.out.println("没有找到可删除的数据！");
		}
	}

	/**
	 * Returns null when there is nothing to show. The shared DataLoader.shells entries are returned and
	 * their count overwritten.
	 */
	public final ItemInfo[] getShellArray() {
		if (shellItems.size() == 0) {
			return null;
		}
		int size = 0;
		ItemInfo[] tmp = new ItemInfo[shellItems.size()];
		for (int i = 0; i < shellItems.size(); i++) {
			ItemEntry item;
			if ((item = (ItemEntry) shellItems.elementAt(i)).getAmount() > 0) {
				tmp[size] = DataLoader.shells[item.id - 1];
				tmp[size].count = item.getAmount();
				size++;
			}
		}
		if (size == 0) {
			return null;
		}
		ItemInfo[] result = new ItemInfo[size];
		System.arraycopy(tmp, 0, result, 0, size);
		return result;
	}

	public final ItemEntry findShell(int shellId) {
		return findItem(shellItems, shellId);
	}

	public final FishInfo[] getItemsType1() {
		return toItemArray(itemLists[1]);
	}

	public final FishInfo[] getItemsType0() {
		return toItemArray(itemLists[0]);
	}

	public final FishInfo[] getItemsType2() {
		return toItemArray(itemLists[2]);
	}

	public static final FishInfo[] toItemArray(Vector list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		// Builds fresh FishInfo copies, so changing the result does not touch the entries.
		FishInfo[] items = new FishInfo[list.size()];
		for (int i = 0; i < list.size(); i++) {
			FishInfo info = new FishInfo();
			ItemEntry entry = (ItemEntry) list.elementAt(i);
			info.id = entry.id;
			info.count = entry.getAmount();
			items[i] = info;
		}
		return items;
	}

	/**
	 * Removes shell entries outright, unlike clearAll, which keeps them and only zeroes their used
	 * counts.
	 */
	public final void clearItems() {
		if (shellItems != null) {
			shellItems.removeAllElements();
		}
		for (int i = 0; i < itemLists.length; i++) {
			itemLists[i].removeAllElements();
		}
	}

	public final void clearAll() {
		resetCounts(shellItems);
		if (itemLists != null) {
			for (int i = 0; i < itemLists.length; i++) {
				if (itemLists[i] != null) {
					itemLists[i].removeAllElements();
				}
			}
		}
	}

	/**
	 * After a won fight its spent shells are gone for good, so a later clearAll gives back only
	 * what the failed attempt spent.
	 */
	public final void commitShells() {
		for (int i = 0; shellItems != null && i < shellItems.size(); i++) {
			ItemEntry entry = (ItemEntry) shellItems.elementAt(i);
			entry.amount -= entry.used;
			entry.used = 0;
		}
	}

	private final void resetCounts(Vector list) {
		if (list == null || list.size() == 0) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			((ItemEntry) list.elementAt(i)).used = 0;
		}
	}

	/**
	 * Negative amounts are ignored, so experience never falls through this method.
	 */
	public final void addExperience(int exp) {
		if (exp < 0) {
			return;
		}
		experience += exp;
	}

	public final void reset() {
		if (GameConfig.currentStage == -1) {
			coins = 150;
		} else {
			coins = 500;
		}
		experience = 0;
		clearItems();
	}

	/**
	 * Writes eight bytes; bonus coins and all item lists are not saved.
	 */
	public final void save(DataOutputStream output) throws IOException {
		output.writeInt(coins);
		output.writeInt(experience);
	}

	public final void load(DataInputStream input) throws IOException {
		// reset runs first, so the lists are emptied before coins and experience are read back in
		// the order save wrote them.
		reset();
		coins = input.readInt();
		experience = input.readInt();
	}
}
