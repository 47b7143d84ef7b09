/*
 * Drives each main menu entry from inside the MIDlet. Every public method except helpWithoutLayout
 * reaches its entry through open, which moves the cursor from the main menu and presses SOFT_LEFT.
 * It then reads the menu's fields by name through get to check the state, dialog text or scroll
 * position. Most methods leave through back, which presses SOFT_RIGHT and expects state 7, the
 * main menu list. exit leaves the MIDlet destroyed and its game thread stopped.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import liangZG.MIDlet.GameMIDlet;

/** Inside the MIDlet: each main menu entry, reached with the cursor and 17. */
public class MenuEntriesDriver extends Drive {
	/** From the main menu, moves the cursor to entry and presses 17. */
	static MenuScreen2 open(int entry) {
		MenuScreen2 m = menu();
		// menuIndex is compared as text, so any boxed number type matches the int entry. After at
		// most seven DOWN presses, a wrong entry shows up in the state check.
		for (int i = 0; i < 7 && !String.valueOf(entry).equals(String.valueOf(get(m, "menuIndex"))); i++)
			key(DOWN);
		key(SOFT_LEFT);
		// After SOFT_LEFT the menu state equals the entry index; for example, open(3) expects
		// state 3.
		is(entry, get(m, "state"), "state");
		return m;
	}

	static void back(MenuScreen2 m) {
		key(SOFT_RIGHT);
		is(7, get(m, "state"), "state after 18");
	}

	public static void help() {
		MenuScreen2 m = open(3);
		Object scene = get(m, "helpScreen"), view = get(scene, "scrollView");
		is(3, ((Object[]) get(scene, "rows")).length, "parts read from menuHelp.txt");
		check(get(view, "scrollBar") != null, "help is taller than the view and has a bar");
		key(DOWN);
		key(DOWN);
		// Each key moves scrollY by one TextMetrics.lineHeight, so two DOWN presses give 2 lines
		// and the UP after them leaves 1.
		is(2 * TextMetrics.lineHeight, get(view, "scrollY"), "scrolled down two lines");
		key(UP);
		is(TextMetrics.lineHeight, get(view, "scrollY"), "scrolled up one line");
		back(m);
		is(0, get(view, "scrollY"), "scroll reset on leaving");
	}

	/** A missing help layout gives an empty view, drawn without a crash. */
	public static void helpWithoutLayout() {
		// Builds the view by hand on a layout path with no file. It then sends command 3 and
		// renders onto an offscreen 320x240 image; the method passes if nothing throws.
		WorldScene w = new WorldScene();
		w.loadLayout("/res/menu/none.txt");
		w.setBounds(10, 10, 300, 200);
		w.handleCommand((byte) 3);
		w.render(new GraphicsWrapper(Image.createImage(320, 240).getGraphics()));
	}

	public static void about() {
		MenuScreen2 m = open(5);
		is("游戏关于", get(get(get(get(m, "helpScreen"), "scrollView"), "child"), "text"), "about title");
		back(m);
	}

	public static void music() {
		MenuScreen2 m = open(4);
		boolean on = MusicPlayer.isMusicOn();
		// optionIndex 0 goes with music on and 1 with music off. SOFT_LEFT toggles both, and FIRE
		// toggles them back.
		is(on ? 0 : 1, get(m, "optionIndex"), "option shown");
		key(SOFT_LEFT);
		is(!on, MusicPlayer.isMusicOn(), "music after 17");
		is(on ? 1 : 0, get(m, "optionIndex"), "option after 17");
		key(FIRE);
		is(on, MusicPlayer.isMusicOn(), "music after 19");
		back(m);
	}

	/** Returns the JAD's URL; MenuEntriesTest sees what reached platformRequest (Message, outside the MIDlet). */
	public static String gameCentre() {
		MenuScreen2 m = open(2);
		is("是否进入QQ游戏中心？", get(m, "dialogText"), "question");
		back(m);
		// The first open only shows the question and backs out. This second open confirms with
		// SOFT_LEFT, after which the menu is back in state 7.
		open(2);
		key(SOFT_LEFT);
		is(7, get(m, "state"), "state after 17");
		return GameMIDlet.midlet.getAppProperty("Game-Centre-URL");
	}

	public static void continueWithoutSave() {
		try {
			// Deleting the record store means Continue finds no save; the exception thrown when no
			// store exists is ignored.
			RecordStore.deleteRecordStore("letFishFly_game");
		} catch (Exception e) {
			// no save yet
		}
		MenuScreen2 m = open(1);
		is(true, get(m, "showDialog"), "dialog");
		is("没有存储，暂时无法继续!", get(m, "dialogText"), "message");
		back(m);
		is(false, get(m, "showDialog"), "dialog after 18");
	}

	public static void newGame() {
		MenuScreen2 m = open(0);
		key(SOFT_LEFT);
		is("新游戏会删除以前的游戏进度，是否继续？", get(m, "dialogText"), "first question");
		key(SOFT_RIGHT);
		is(false, get(m, "showDialog"), "18 closes the first question");
		// SOFT_LEFT reopens the first question and the next SOFT_LEFT confirms it, which brings up
		// the second question.
		key(SOFT_LEFT);
		key(SOFT_LEFT);
		is(true, get(m, "showDialog"), "dialog");
		is("是否进入教学关卡？", get(m, "dialogText"), "second question");
	}

	public static void levelSelect() {
		MenuScreen2 m = open(0);
		key(DOWN);
		key(SOFT_LEFT);
		is(1, get(m, "subState"), "level select");
		is(1, GameConfig.currentStage, "first stage");
		int unlocked = GameConfig.unlockedStage;
		key(LEFT);
		is(30, GameConfig.currentStage, "left from stage 1 wraps to the last");
		key(RIGHT);
		key(RIGHT);
		is(2, GameConfig.currentStage, "right");
		// Starting at stage 2, unlocked - 1 RIGHT presses end one past the unlocked stage. For
		// example, with unlocked 3 the cursor goes 2 -> 3 -> 4.
		for (int s = 2; s <= unlocked; s++)
			key(RIGHT);
		key(FIRE);
		is("只有在正常游戏模式通过的关卡才能开启！", get(m, "dialogText"), "locked stage " + GameConfig.currentStage);
		is(true, get(m, "showDialog"), "dialog");
		key(SOFT_RIGHT);
		is(false, get(m, "showDialog"), "18 closes the message");
		// The first SOFT_RIGHT closed the message; this one leaves level select, and back then
		// leaves the start entry.
		key(SOFT_RIGHT);
		is(-1, get(m, "subState"), "18 back to the start submenu");
		back(m);
	}

	public static void exit() {
		MenuScreen2 m = open(6);
		is("是否确定离开游戏？", get(m, "dialogText"), "question");
		back(m);
		open(6);
		key(SOFT_LEFT);
		is(true, get(GameMIDlet.midlet, "destroyed"), "MIDlet destroyed");
		// Polls for up to 2000 ms, in FRAME steps, until the game thread clears
		// MainCanvas.running.
		for (int t = 0; t < 2000 && MainCanvas.running; t += FRAME)
			sleep(FRAME);
		check(!MainCanvas.running, "game thread ended");
	}
}
