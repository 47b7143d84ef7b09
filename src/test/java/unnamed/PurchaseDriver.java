package unnamed;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

/** Inside the MIDlet: purchases through the billing stand-in, and the purchase record. */
public class PurchaseDriver extends Drive {
	/** No purchase made yet, no record, and the stand-in's answer. */
	static PurchaseMenu fresh(boolean paid) {
		// Deleting the store makes loadRecord(0) give null until a purchase saves, which refused()
		// checks.
		try {
			RecordStore.deleteRecordStore("letFishFly_record");
		} catch (Exception e) {
			// no record yet
		}
		// noteScreen is static and shared by every test, so each field a test reads is reset here.
		PurchaseMenu p = MainCanvas.noteScreen;
		p.release();                          // closed, whatever a failed run left
		p.finished = p.purchased = false;
		p.coins = 0;
		// This answer decides whether the last confirm in buy() succeeds.
		SmsBilling.setPaidForTest(paid);
		return p;
	}

	/** Level select, stage 3, past the briefing into the shop. */
	static GameConfig shop3() {
		GameConfig.unlockedStage = 3;
		open(0, 1);
		// Only ends if RIGHT can reach stage 3, which the unlockedStage above allows.
		while (GameConfig.currentStage != 3)
			key(RIGHT);
		key(SOFT_LEFT);                       // stage 3
		// Waits up to 10 s for the briefing; a timeout shows up as the failed check at "in the
		// shop".
		for (int t = 0; t < 10000 && !(MainCanvas.current == MainCanvas.gameData
				&& MainCanvas.gameData.context.screen instanceof MissionScreen); t += FRAME)
			sleep(FRAME);
		key(SOFT_RIGHT);                      // briefing -> shop
		frames(2);
		GameConfig g = MainCanvas.gameData;
		check(g.context.screen instanceof ShopScreen, "in the shop");
		return g;
	}

	/** Both pages of the purchase menu, the last confirm asks the stand-in. */
	static void buy(PurchaseMenu p, int mode) {
		// The menu must already be open (state 2) before its two pages are stepped.
		check(PurchaseMenu.soundEnabled && p.state == 2, "purchase menu shown");
		is(mode, p.mode, "mode");
		key(SOFT_LEFT);
		is(1, p.step, "second page");
		key(SOFT_LEFT);
		is(3, p.state, "result shown");
	}

	static void record(String expected) {
		is(expected, Arrays.toString(RecordStoreHelper.loadRecord(0)), "record slot 0");
	}

	public static void refused() {
		menu();
		PurchaseMenu p = fresh(false);
		GameConfig g = shop3();
		Updatable2 shop = g.context.screen;
		key(SOFT_RIGHT);                      // leave the shop: the full-game check
		buy(p, 0);
		is("\u8d2d\u4e70\u5931\u8d25", p.message, "message");
		key(SOFT_RIGHT);
		is(1, p.state, "closed");
		check(!PurchaseMenu.soundEnabled && !p.finished, "not bought");
		// A refused purchase must leave the game, its screen and the shop object unchanged.
		check(MainCanvas.current == g && g.screenId == 1 && g.context.screen == shop, "still in the shop");
		check(ShopScreen.inputEnabled, "shop takes keys");
		check(RecordStoreHelper.loadRecord(0) == null, "nothing saved");
	}

	public static void fullGameAndBomb() {
		menu();
		PurchaseMenu p = fresh(true);
		GameConfig g = shop3();
		key(SOFT_RIGHT);
		buy(p, 0);
		check(p.message.startsWith("\u8d2d\u4e70\u6210\u529f") && p.finished, "full game bought");
		// Slot 0 starts with the full-game flag, then the bomb flag.
		record("[1, 0, 0, 0, 0, 0]");
		key(SOFT_RIGHT);                      // ShopScreen.onConfirm: the fight follows
		hub(2);                               // the fight
		GameController c = g.fight.controller;
		waitFor(c, "state", 0, 5000);
		key(SOFT_RIGHT);                      // the bomb (mode 2)
		// The fight stays in state 3 while the purchase menu is open.
		is(3, get(c, "state"), "fight waits for the purchase");
		buy(p, 2);
		check(p.message.startsWith("\u8d2d\u4e70\u6838\u5f39\u6210\u529f") && p.purchased, "bomb bought");
		ItemInfo[] hud = (ItemInfo[]) get(c.menuScreen, "items");
		is(9, hud[hud.length - 1].id, "shell 9 in the HUD");
		record("[1, 1, 0, 0, 0, 0]");
		key(SOFT_RIGHT);
		is(1, p.state, "closed");
		frames(2);
		is(0, get(c, "state"), "back in the round");
	}

	public static void coinsAndRecord() {
		menu();
		PurchaseMenu p = fresh(true);
		GameConfig g = shop3();
		// Both flags are set first so the record written with the coins carries 1, 1 ahead of
		// them.
		p.finished = p.purchased = true;      // saved with the sale
		int before = g.inventory.getCoins();
		// Opens the coin purchase (mode 1) directly, without any shop keys.
		MainCanvas.openNotes(null, (byte) 1, 0);
		buy(p, 1);
		is(before + 48888, g.inventory.getCoins(), "coins");
		// Bytes 4 and 5 hold the coins high byte first; 0xBE and 0xF8 print as signed bytes -66
		// and -8.
		record("[1, 1, 0, 0, -66, -8]");      // 48888 = 0xBEF8
		key(SOFT_RIGHT);
		check(MainCanvas.current == g && p.state == 1, "back to the shop");
		// a new game reads the record back
		p.finished = p.purchased = false;
		p.coins = 0;
		g = shop3();
		check(p.finished && p.purchased, "flags read back");
		is(48888, p.coins, "coins read back");
		// 500 is expected as the new game's own coins, with the bought 48888 on top.
		is(500 + 48888, g.inventory.getCoins(), "bonus coins in the new game");
		check(Inventory.findItem(g.inventory.shellItems, 9) != null, "bomb given at the briefing");
		// a free fight, which skips the game entries, reads it too
		p.finished = false;
		open(0, 2);
		hub(2);
		check(p.finished, "flag read back for a free fight");
	}
}
