package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.game.GameCanvas;

/** Inside the MIDlet: the fishing round, its HUD and pause menu, and the results. */
public class FightDriver extends Drive {
	/**
	 * Set by inRound() for the round now running; every step after it reads the round through
	 * these two fields.
	 */
	static FightManager fm;
	static Vector fish;

	/** Main menu, start game, free fight (stage 0): until the round runs. */
	static void freeFight() {
		open(0, 2);
		inRound();
	}

	static void inRound() {
		// Polls in FRAME steps for up to 15 s until the hub is current, on screen 2, with
		// controller state 0 and the round running. The check below fails if that never happens.
		for (int t = 0; t < 15000 && !(MainCanvas.current == MainCanvas.gameData
				&& MainCanvas.gameData.screenId == 2 && GameController.state == 0 && FightManager.running); t += FRAME)
			sleep(FRAME);
		fm = MainCanvas.gameData.fight;
		check(GameController.state == 0 && FightManager.running, "the round runs");
		// rules() adds and removes fish through this reference, so it must be read once the round
		// has been built.
		fish = (Vector) get(fm.school, "fish");
		frames(2);
	}

	/** Fire the selected shell and wait until its effect has played out. */
	static void fire() {
		key(FIRE);
		// Waits for the player's effect field to go back to null, for at most 4 s.
		waitFor(fm.player, "effect", null, 4000);
	}

	/**
	 * Counts the shells of this id in the inventory.
	 */
	static int count(int shell) {
		return fm.game.inventory.findShell(shell).getAmount();
	}

	/** FightOverScreen after a loss, once its animation is over and the continue/quit menu shows. */
	static FightOverScreen lost() {
		// State 4 ends a won round too (see rules()), so the mission flag below is what tells a
		// loss.
		waitFor(fm.controller, "state", 4, 3000);
		check(!FightManager.running && !fm.game.mission.finished, "round lost");
		FightOverScreen over = (FightOverScreen) get(fm.controller, "currentScreen");
		// Both waits must pass before callers press keys on the continue/quit menu.
		waitFor(over, "fading", true, 4000);
		waitFor(over, "state", 1, 4000);
		return over;
	}

	/** New game without the tutorial, film, briefing and shop of stage 1, then win its round; stage 2's round starts with no catches. */
	public static void win() {
		MenuScreen2 m = menu();
		// get() returns a boxed value, so it is compared as a string. This moves the cursor up to
		// entry 0.
		while (!"0".equals(String.valueOf(get(m, "menuIndex"))))
			key(UP);
		key(FIRE);
		key(FIRE);
		key(FIRE);         // 新游戏会删除以前的游戏进度: yes
		key(SOFT_RIGHT);   // 是否进入教学关卡: no
		GameConfig g = null;
		// Waits up to 60 s in 4-frame steps. Each pass pages the film talk with FIRE, and
		// SOFT_RIGHT also passes a caption on screen 3. The loop ends on the briefing: screen 1
		// with a MissionScreen.
		for (int t = 0; t < 60000 && !(g != null && g.screenId == 1 && g.context.screen instanceof MissionScreen);
				t += 4 * FRAME) {
			g = MainCanvas.current == MainCanvas.gameData ? MainCanvas.gameData : null;
			if (g != null && g.screenId == 3)
				key(SOFT_RIGHT);   // film caption
			key(FIRE);             // film talk
		}
		is(1, GameConfig.currentStage, "stage");
		toRound(g);
		// Column 1 of a target row is the number of catches it needs.
		fm.game.mission.detail.targetRows[0][1] = 1;   // one fish of the target kind wins
		fm.game.inventory.addShell(9, 30);
		// Without the refresh the HUD menu would not list the added bombs, and the loop below
		// would never find id 9.
		fm.controller.menuScreen.refresh();
		// This loop does not end if no shell with id 9 is listed.
		while (fm.controller.menuScreen.getSelected().id != 9)
			key(DOWN);      // 14: HUD cursor
		int coins = fm.game.inventory.getCoins();
		// Fires at most 30 bombs and stops as soon as the round ends.
		for (int i = 0; i < 30 && FightManager.running; i++)
			fire();         // the bomb catches every fish on screen
		check(fm.game.mission.finished, "won");
		waitFor(fm.controller, "state", 1, 5000);   // win animation, then the result
		// prizeFish is 1-based: with prizeFish 3 the coins grow by fish[2].price.
		is(coins + DataLoader.fish[fm.game.mission.detail.prizeFish - 1].price, fm.game.inventory.getCoins(), "prize");
		// Counted before the next stage is built, so the check after toRound() shows that spent
		// bombs are not given back.
		int left = count(9);
		key(FIRE);
		awaitBriefing(g);  // the next stage's
		is(2, GameConfig.currentStage, "next stage");
		is(2, GameConfig.unlockedStage, "unlocked");
		// The first byte of slot 0 is the unlocked stage (see HubDriver.slot()).
		is(2, RecordStoreHelper.loadGame(0)[0], "saved");
		toRound(g);        // its build empties the caught list as a retry does
		is(left, count(9), "bombs spent in the won round");
		check(fm.game.inventory.getItemsType1() == null && !fm.game.mission.finished, "stage 2 starts with no catches");
	}

	/** From a stage's briefing through its shop into the round. */
	static void toRound(GameConfig g) {
		for (int t = 0; t < 20000 && (g.talk.active || !(g.context.screen instanceof MissionScreen)); t += 4 * FRAME)
			key(FIRE);     // briefing talk
		key(SOFT_RIGHT);   // briefing -> shop
		waitFor(g.context, "mode", 2, 3000);
		key(SOFT_RIGHT);   // shop -> round
		inRound();
	}

	/** Time runs out; continue replays the round in place with the shells back. */
	public static void loseByTime() {
		freeFight();
		int id = fm.controller.menuScreen.getSelected().id, n = count(id);
		fire();
		is(n - 1, count(id), "shell spent");
		// The limit is set one second past the clock: with 4 s elapsed it becomes 5, so time runs
		// out about a second later.
		fm.game.mission.detail.timeLimit = (int) fm.timer.getSeconds() + 1;
		lost();
		// Raised again before continue, so the retried round is not cut short by the shortened
		// limit.
		fm.game.mission.detail.timeLimit = 120;
		key(FIRE);   // continue
		check(GameController.state == 0 && FightManager.running && fm.inputEnabled, "retry runs");
		check(fm.timer.getSeconds() == 0, "clock from the start");
		is(n, count(id), "shells back");
	}

	/** The last shell is spent; 10 s later the fish are gone; quit asks, then the main menu. */
	public static void loseByWaiting() {
		freeFight();
		ItemInfo[] all = fm.game.inventory.getShellArray();
		for (int i = 0; i < all.length; i++)
			fm.game.inventory.removeShell(all[i].id, all[i].count - (i == 0 ? 1 : 0));
		fm.controller.menuScreen.refresh();
		fire();
		waitFor(fm, "timerActive", true, 2000);
		// Next the wait timer is set to 9500 ms, half a second short of the 10 s, so the loss
		// follows without the full wait.
		check(GameController.state == 0 && FightManager.running, "round goes on while waiting");
		set(fm.waitTimer, "elapsedMillis", new Long(9500));
		FightOverScreen over = lost();
		// DOWN selects quit. FIRE then opens the question (state 2), and a second FIRE answers it
		// and leads back to the main menu (state 7).
		key(DOWN);
		key(FIRE);
		is(2, get(over, "state"), "quit asks");
		key(FIRE);
		waitFor(MenuScreen2.getInstance(), "state", 7, 8000);
	}

	/** 18 without the full game; 17 pauses and stops the clock, 18 resumes, restart replays. */
	public static void pauseRestart() {
		freeFight();
		int id = fm.controller.menuScreen.getSelected().id, n = count(id);
		// From the HUD this opens a message box. The second SOFT_RIGHT closes it before firing.
		key(SOFT_RIGHT);
		MessageBox box = (MessageBox) get(get(MainCanvas.getInstance(), "overlay"), "box");
		check(GameController.state == 0 && box.visible, "本功能暂未开通");
		key(SOFT_RIGHT);
		fire();
		key(SOFT_LEFT);
		check(GameController.state == 2 && !fm.inputEnabled, "paused");
		// Boxed value, so it is compared with equals() after resuming.
		Object ms = get(fm.timer, "elapsedMillis");
		frames(10);
		is(ms, get(fm.timer, "elapsedMillis"), "clock while paused");
		key(SOFT_RIGHT);
		// Gives the clock a few frames to move again before the check.
		frames(4);
		check(GameController.state == 0 && fm.inputEnabled && !ms.equals(get(fm.timer, "elapsedMillis")), "resumed");
		frames(20);
		key(SOFT_LEFT);
		key(FIRE);    // 重新开始
		key(FIRE);    // 确定重新开始游戏？
		check(GameController.state == 0 && fm.inputEnabled && fm.timer.getSeconds() == 0, "restarted");
		is(n, count(id), "shells back");
	}

	/** Weighted pick; hit boxes of effects (held, caught, the bomb on screen); no catch ends a free fight; a stage's win needs every target. */
	public static void rules() {
		WeightedTable w = new WeightedTable();
		// Column 0 is the id and column 2 the weight. Weights 0, 3 and 1 give id 2 about 3/4 of
		// 4000 = 3000 picks, and id 1 none.
		w.setRows(new byte[][] { { 1, 0, 0 }, { 2, 0, 3 }, { 3, 0, 1 } });
		// Sized 4 so the ids 1 to 3 can be used as indexes.
		int[] n = new int[4];
		// A fixed seed keeps the counts repeatable.
		Random r = new Random(7);
		for (int i = 0; i < 4000; i++)
			n[w.pick(r)[0]]++;
		check(n[1] == 0 && Math.abs(n[2] - 3000) < 150, "weighted pick " + n[1] + " " + n[2] + " " + n[3]);
		freeFight();
		key(SOFT_LEFT);   // paused: the fish stay where they are put
		fish.removeAllElements();
		int cam = fm.camera.x;
		// Effects 0, 2 and 8 go with shells[0], [2] and [8] in the hits below.
		SpeciActor mud = DataLoader.copyEffect(0), ice = DataLoader.copyEffect(2), bomb = DataLoader.copyEffect(8);
		mud.setPosition(cam + 100, 100);
		ice.setPosition(cam + 220, 100);
		fm.game.mission.detail.targetRows = new byte[][] { { 1, 1 } };
		fishAt(1, mud);
		fm.school.hit(mud, DataLoader.shells[0]);
		check(caught(1) == 1 && FightManager.running && !fm.game.mission.finished, "free fight: every target caught, the round goes on");
		fm.game.inventory.clearAll();
		// From here a stage above 0 makes the mission's win rule apply. It is set back to 0 at the
		// end.
		GameConfig.currentStage = 1;   // the rules of a mission stage from here
		fm.game.mission.detail.targetRows = new byte[][] { { 1, 2 }, { 2, 1 } };
		fishAt(1, mud);
		// c gets no effect, so it is placed off screen and the bomb must leave it.
		RenderContext b = fishAt(2, ice), c = fishAt(1, null);
		fm.school.hit(mud, DataLoader.shells[0]);
		fm.school.hit(ice, DataLoader.shells[2]);
		// The mud hit removed its type 1 fish. The ice fish b stays with a status set and is not
		// counted as caught.
		check(fish.size() == 2 && get(b, "status") != null && caught(1) == 1 && caught(2) == 0, "mud catches, ice holds");
		bomb.show();
		Sprite2 s = (Sprite2) get(bomb, "sprite");
		// Shift binds looser than minus, so this reads (320 - w) >> 1. A width of 100 gives a left
		// of 110.
		check(s.getLeft() == 320 - s.getWidth() >> 1 && s.getTop() == 240 - s.getHeight() >> 1, "bomb centred");
		fm.school.hit(bomb, DataLoader.shells[8]);
		check(fish.size() == 1 && fish.elementAt(0) == c && caught(2) == 1, "bomb catches on screen only");
		// Type 1 needs 2 and has 1, so the mission is not yet finished.
		check(GameController.state == 2 && !fm.game.mission.finished, "one target short");
		fishAt(1, mud);
		fm.school.hit(mud, DataLoader.shells[0]);
		check(fm.game.mission.finished && !FightManager.running && GameController.state == 4, "all targets: won");
		GameConfig.currentStage = 0;
	}

	/** Held left: the player walks to the screen edge, then the camera scrolls on while the key is held. */
	public static void heldEdgeScrolls() {
		freeFight();
		// Read before LEFT is held. The raw key state stays set until it is cleared below, unlike
		// a single press.
		int cam = fm.camera.x;
		set(MainCanvas.getInstance(), "actualKeyState", new Integer(GameCanvas.LEFT_PRESSED));
		// x 16 is the screen edge the player stops at.
		waitFor(fm.player, "x", 16, 4000);
		frames(10);
		set(MainCanvas.getInstance(), "actualKeyState", new Integer(0));
		frames(2);
		int moved = fm.camera.x;
		// The camera has moved left by a whole number of 4-pixel steps.
		check(moved < cam && (cam - moved) % 4 == 0, "camera " + cam + " -> " + moved);
		frames(4);
		// Once the key is released the camera stays where it is.
		is(moved, fm.camera.x, "the camera stops with the key");
	}

	/** How many fish of this type the inventory holds as caught. */
	static int caught(int type) {
		FishInfo[] got = fm.game.inventory.getItemsType1();
		// The array is null while nothing has been caught.
		for (int i = 0; got != null && i < got.length; i++)
			if (got[i].id == type)
				return got[i].count;
		return 0;
	}

	/** A fish whose box is centred on the drawn effect e (off screen when e is null). */
	static RenderContext fishAt(int type, SpeciActor e) {
		// 400 past the camera is beyond the 320-pixel-wide screen.
		int x = fm.camera.x + 400, y = 100;
		if (e != null) {
			Sprite2 s = (Sprite2) get(e, "sprite");
			x = s.getLeft() + s.getWidth() / 2;
			y = s.getTop() + s.getHeight() / 2;
		}
		RenderContext f = new RenderContext(DataLoader.fish[type - 1]);
		f.launch(x, y, 1, 50);
		f.target.setPosition(2 * x - f.target.getLeft() - f.target.getWidth() / 2, 2 * y - f.target.getTop() - f.target.getHeight() / 2);
		fish.addElement(f);
		return f;
	}
}
