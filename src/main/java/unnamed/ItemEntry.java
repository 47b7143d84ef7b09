package unnamed;

/**
 * One stack in Inventory's lists: amount owned, of which used are spent in the current fight.
 */
public final class ItemEntry
{

	public int id;
	public int amount;
	// Inventory.clearAll zeroes it, which gives back what a failed fight spent.
	public int used;

	public ItemEntry(int id) {
		this.id = id;
	}

	public final int getAmount() {
		// 5 owned with 2 used in this fight gives 3.
		return amount - used;
	}

	public final void addAmount(int n) {
		amount += n;
	}

	/**
	 * Marks n as used, never more than is left.
	 */
	public final void removeAmount(int n) {
		// With 5 owned and 3 used, removing 4 leaves used at 5 and getAmount at 0.
		used += n;
		if (used > amount) {
			used = amount;
		}
	}

}
