package unnamed;

import javax.microedition.lcdui.Canvas;

/** Inside the MIDlet: the opening film, the closing film and the stage talk. */
public class FilmDriver extends Drive {
	/** New game: caption, film 1 over room.png, caption, film 2 over shopBack.png, then the stage 1 briefing. */
	public static void opening() {
		FilmManager film = newGame();
		GameConfig hub = MainCanvas.gameData;
		waitFor(hub, "screenId", 3, 8000);
		waitFor(film, "step", 1, 2000);
		is("继续", get(film, "buttonLabel"), "caption button");
		key(FIRE);
		// FIRE does not move the caption on; only SOFT_RIGHT does.
		is(1, get(film, "step"), "the caption waits for 18");
		key(SOFT_RIGHT);
		// Kept so that a new background can be shown behind the second caption.
		Object room = get(film, "backgroundImage");
		DialogSequence d = (DialogSequence) get(film, "dialog");
		talk(d, 6);
		waitFor(film, "step", 5, 2000);
		check(room != null && get(film, "backgroundImage") != room, "second caption, new background");
		key(SOFT_RIGHT);
		is(true, get(film, "showBackground"), "film 2 over its background");
		talk(d, 6);
		waitFor(hub, "screenId", 1, 2000);
		check(hub.context.screen instanceof MissionScreen && hub.talk.active, "back on the briefing, its talk plays");
		is(31, get(film, "filmId"), "next film");
	}

	/** Stage 30 won: nextGame 31 plays the closing caption, 完 on 18 leads to the main menu. */
	public static void closing() {
		FilmManager film = newGame();
		GameConfig hub = MainCanvas.gameData;
		// Alternates keys, at most 100 presses, until the briefing is back with filmId 31.
		for (int k = 0; k < 100 && !(hub.screenId == 1 && "31".equals(String.valueOf(get(film, "filmId")))); k++)
			key(k % 2 == 0 ? SOFT_RIGHT : FIRE);   // through the opening film
		GameConfig.nextGame = 30;   // as a won stage 29 leaves it
		MainCanvas.enterNextGame();
		briefing(hub, 30);
		for (int k = 0; k < 20 && hub.talk.active; k++)
			key(FIRE);
		key(SOFT_RIGHT);   // to the shop
		waitFor(hub.context, "mode", 2, 4000);
		key(SOFT_RIGHT);   // to the fight
		for (int t = 0; t < 8000 && !(MainCanvas.current == hub && hub.screenId == 2 && GameController.state == 0); t += FRAME)
			sleep(FRAME);
		frames(4);
		FightManager f = hub.fight;
		byte[][] goal = hub.mission.detail.targetRows;
		for (int i = 0; i < goal.length; i++)
			hub.inventory.addItem(goal[i][0], 1, goal[i][1]);   // every target caught
		// Pauses the game thread's ticks so that it cannot run alongside the hit made from this
		// thread. Ticks are restored right after.
		MainCanvas.setFlags(true, false);   // hold the game thread's ticks while this thread hits
		f.school.hit(DataLoader.copyEffect(0), DataLoader.getShell(1));   // the shell's hit ends the round
		MainCanvas.setFlags(true, true);
		waitFor(f.controller, "state", 1, 8000);   // the won result
		key(FIRE);
		waitFor(hub, "screenId", 3, 8000);
		is(31, GameConfig.currentStage, "stage");
		// The stage moves on to 31, but the unlocked stage stays at 30.
		is(30, GameConfig.unlockedStage, "unlocked");
		waitFor(film, "step", 1, 2000);
		is("完", get(film, "buttonLabel"), "caption button");
		key(FIRE);
		is(3, hub.screenId, "the caption waits for 18");
		key(SOFT_RIGHT);
		MenuScreen2 menu = MenuScreen2.getInstance();
		waitFor(menu, "state", 7, 8000);
		// The menu can reach state 7 before it becomes current.
		for (int t = 0; t < 5000 && MainCanvas.current != menu; t += FRAME)
			sleep(FRAME);
		check(MainCanvas.current == menu, "main menu");
	}

	/** The briefing plays missionTalk/<stage>.txt and holds the keys; a stage without a file has no talk. */
	public static void talk() {
		GameConfig hub = levelSelect(1);
		talk(hub.talk, 3);
		is(1, hub.context.mode, "still the briefing");
		hub = levelSelect(3);
		check(!hub.talk.active, "stage 3 has no talk");
	}

	static FilmManager newGame() {
		menu();
		key(SOFT_LEFT);
		key(SOFT_LEFT);
		key(SOFT_LEFT);   // 开始游戏, 新游戏, 是
		key(SOFT_RIGHT);  // 否: no tutorial
		return MainCanvas.gameData.film;
	}

	static GameConfig levelSelect(int stage) {
		menu();
		// Math.max reaches the stage without lowering any progress already made.
		GameConfig.unlockedStage = Math.max(GameConfig.unlockedStage, stage);
		key(SOFT_LEFT);
		key(DOWN);
		key(SOFT_LEFT);   // 开始游戏, 选关
		// At most 30 RIGHT presses; the stage list wraps.
		for (int k = 0; k < 30 && GameConfig.currentStage != stage; k++)
			key(RIGHT);
		key(SOFT_LEFT);
		return briefing(MainCanvas.gameData, stage);
	}

	static GameConfig briefing(GameConfig hub, int stage) {
		awaitBriefing(hub);
		frames(2);
		is(stage, GameConfig.currentStage, "stage");
		return hub;
	}

	/** Pages through n lines: each plays its actor's action; 18 does not page, 6 and 19 do. */
	static void talk(DialogSequence d, int n) {
		waitFor(d, "active", true, 2000);
		waitFor(d, "pendingStart", false, 2000);
		check(d.sequence.texts.length == n && d.sequence.actors.length == 2, "talk of " + n);
		for (int i = 0; i < n; i++) {
			is(i, get(d, "seqIndex"), "line");
			for (int a = 0; a < 2; a++)
				if (d.sequence.actors[a].tag == d.sequence.actorIds[i])
					is(d.sequence.values[i], ((Sprite2) get(d.sequence.actors[a], "sprite")).currentFrame, "action of line " + i);
			key(SOFT_RIGHT);
			// At most 5 extra presses per line, alternating KEY_NUM5 and FIRE so that both keys
			// are shown to page.
			for (int k = 0; k < 5 && d.active && i == ((Integer) get(d, "seqIndex")).intValue(); k++)
				key(i % 2 == 0 ? Canvas.KEY_NUM5 : FIRE);   // a long line may take more pages
		}
		check(!d.active, "talk ended");
	}
}
