/*
 * Drives the running game by key presses to stage 1's mission briefing and its shop, then checks
 * what they show and how keys change them. toBriefing walks the menu and level select and clears
 * the stage talk, and toShop goes one key further and waits for the shop. Both store the game data
 * in the shared static g, which every helper and public case reads, so one of them must run first.
 * The helpers read internal fields by name, and seen turns a widget chain into text so a whole
 * panel can be compared with one expected string.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

/** Inside the MIDlet: stage 1's mission briefing and its shop, reached through the level select. */
public class ShopDriver extends Drive {
	/**
	 * Null until toBriefing runs; it is reassigned on each run.
	 */
	static GameConfig g;

	static MissionScreen toBriefing() {
		menu();
		key(FIRE);   // 开始游戏
		key(DOWN);   // 选关
		key(FIRE);
		key(FIRE);   // stage 1
		g = MainCanvas.gameData;
		awaitBriefing(g);
		// Bounded at 30 presses, so a talk that never ends fails at the check below instead of
		// hanging the test.
		for (int i = 0; i < 30 && g.talk.active; i++)
			key(FIRE);   // the stage talk
		check(g.talk.active == false && g.context.screen instanceof MissionScreen, "briefing shown after its talk");
		return (MissionScreen) g.context.screen;
	}

	static ShopScreen toShop() {
		toBriefing();
		key(SOFT_RIGHT);
		// The shop appears some frames after the key, so this polls in FRAME steps for up to 4000
		// and leaves the timeout to the check.
		for (int t = 0; t < 4000 && !(g.context.screen instanceof ShopScreen); t += FRAME)
			sleep(FRAME);
		check(g.context.screen instanceof ShopScreen, "18 opens the shop");
		return (ShopScreen) g.context.screen;
	}

	/** The widget chain as text: panel texts, and per row the frames (#: drawn as a number, *: with effect). */
	static String seen(Widget w) {
		StringBuffer b = new StringBuffer();
		// Walks only the child links; a FlowContainer contributes a bracketed row with one entry
		// per frame.
		for (; w != null; w = w.child) {
			if (w instanceof MessagePanel)
				b.append(new String(((MessagePanel) w).text.chars));
			if (w instanceof TextLabel)
				b.append(((TextLabel) w).text);
			if (w instanceof FlowContainer) {
				Vector v = (Vector) get(w, "children");
				b.append('[');
				for (int i = 0; i < v.size(); i++) {
					FrameSprite f = (FrameSprite) v.elementAt(i);
					// A frame with anchor 1, value 5 and an effect gives "#5*"; one with another
					// anchor, value 5 and no effect gives " 5".
					b.append(f.anchor == 1 ? "#" : " ").append(f.value).append(get(f, "effect") != null ? "*" : "");
				}
				b.append(']');
			}
		}
		return b.toString();
	}

	static void alive() {
		frames(2);
		check(((Thread) get(MainCanvas.getInstance(), "gameThread")).isAlive(), "game thread died (see its trace)");
	}

	static String box(ShopScreen s) {
		MessageBox b = (MessageBox) get(s, "messageBox");
		// A hidden box gives an empty string, so the comparisons fail with a readable message
		// rather than a null.
		return b.visible ? new String(((RichText[]) get(b, "texts"))[0].chars) : "";
	}

	static String shownName() throws Exception {
		Field f = Draw.class.getDeclaredField("shownText");
		f.setAccessible(true);
		return new String(((RichText) f.get(null)).chars);
	}

	static int count(ShopScreen s) {
		// Checks that the count field and the number sprite agree before returning the count.
		is(get(s, "count"), ((NumberSprite) get(s, "countSprite")).number, "count shown");
		return ((Integer) get(s, "count")).intValue();
	}

	public static void briefing() {
		MissionScreen m = toBriefing();
		WeightedTable t = g.mission.detail;
		StringBuffer want = new StringBuffer(new String(t.explanation.chars));
		for (int i = 0; i < t.targetRows.length; i++)
			want.append("[ " + (t.targetRows[i][0] - 1) + " 10#" + t.targetRows[i][1] + "]");
		// Shell items are read last to first, the order the briefing shows them.
		for (int i = g.inventory.shellItems.size() - 1; i >= 0; i--) {
			ItemEntry e = (ItemEntry) g.inventory.shellItems.elementAt(i);
			want.append("[ " + (e.id - 1) + " 10#" + e.getAmount() + "]");
		}
		want.append("[ " + (t.prizeFish - 1) + "#1*]每一关卡仅限1条特殊鱼奖励");
		ScrollView sv = (ScrollView) get(m, "scroll");
		is(want, seen(sv.child), "briefing: explain, targets, shells, reward");
		key(DOWN);
		check(((Integer) get(sv, "scrollY")).intValue() > 0, "14 scrolls down");
		key(UP);
		is(0, get(sv, "scrollY"), "13 scrolls back");
		alive();
		key(SOFT_RIGHT);
		alive();
		check(g.context.screen instanceof ShopScreen, "18 goes to the shop");
	}

	public static void purchase() throws Exception {
		ShopScreen s = toShop();
		byte[] ids = (byte[]) get(s, "itemIds");
		int cols = ((Integer) get(s, "columns")).intValue();
		key(LEFT);
		is(ids.length - 1, get(s, "selectedIndex"), "15 wraps to the last item");
		key(RIGHT);
		is(0, get(s, "selectedIndex"), "16 wraps to the first");
		key(UP);
		// UP from index 0 wraps within the first column, so the index modulo the column count
		// stays 0.
		is(0, ((Integer) get(s, "selectedIndex")).intValue() % cols, "13 wraps in the column");
		key(DOWN);
		key(RIGHT);
		is(DataLoader.shells[ids[1]].name, shownName(), "selected item's name");
		key(FIRE);
		is(1, s.state, "19 opens the purchase panel");
		int price = DataLoader.shells[ids[1]].price, coins = g.inventory.getCoins();
		// Read before buying, because the shell may not be owned yet; findShell then returns null
		// and the count starts at 0.
		int had = g.inventory.findShell(ids[1] + 1) == null ? 0 : g.inventory.findShell(ids[1] + 1).getAmount();
		key(LEFT);
		is(1, count(s), "15 stops at 1");
		key(RIGHT);
		key(RIGHT);
		is(3, count(s), "16 adds");
		is(3 * price, ((FrameSprite) get(s, "totalSprite")).value, "total price");
		alive();
		key(SOFT_LEFT);
		is("\u662f\u5426\u786e\u8ba4\u8d2d\u4e70\uff1f", box(s), "17 asks");
		key(SOFT_LEFT);
		is(coins - 3 * price, g.inventory.getCoins(), "coins spent");
		is(had + 3, g.inventory.findShell(ids[1] + 1).getAmount(), "shells added");
		is("\u606d\u559c\uff0c\u8d2d\u4e70\u6210\u529f\uff01", box(s), "bought");
		key(FIRE);
		is(0, s.state, "back to the grid");
		is(g.inventory.getCoins(), get(s, "money"), "coins shown");
		key(SOFT_LEFT);
		is(3, s.state, "17 asks to leave the game");
		alive();
		key(SOFT_RIGHT);
		is(0, s.state, "18 stays");
		key(SOFT_RIGHT);
		for (int t = 0; t < 8000 && !(MainCanvas.current == g && g.screenId == 2); t += FRAME)
			sleep(FRAME);
		check(MainCanvas.current == g && g.screenId == 2, "18 goes to the fight");
	}

	public static void tooLittleMoney() {
		ShopScreen s = toShop();
		key(FIRE);
		int price = ((FrameSprite) get(s, "priceSprite")).value, coins = g.inventory.getCoins();
		// Presses past the limit through keyPressed. With 250 coins and a price of 60, the count
		// must stop at 4.
		for (int i = 0; i < coins / price + 5; i++)
			MainCanvas.getInstance().keyPressed(RIGHT);
		is(coins / price, count(s), "16 stops at what the coins pay for");
		key(SOFT_LEFT);
		key(SOFT_LEFT);
		key(FIRE);
		coins = g.inventory.getCoins();
		// Buying the most the coins pay for leaves less than one price.
		check(coins < price, "spent down");
		key(FIRE);
		key(FIRE);
		is("\u4f59\u989d\u4e0d\u8db3\uff01", box(s), "too little money");
		key(FIRE);
		is(0, s.state, "back to the grid");
		is(coins, g.inventory.getCoins(), "nothing spent");
		// 200 prices make the coins no longer the limit, so 110 presses test the count's own cap
		// of 100.
		g.inventory.addCoins(200 * price);
		key(FIRE);
		for (int i = 0; i < 110; i++)
			MainCanvas.getInstance().keyPressed(RIGHT);
		is(100, count(s), "16 stops at 100");
		alive();
	}
}
