package unnamed;

import java.lang.reflect.Field;

import liangZG.MIDlet.GameMIDlet;

/**
 * Base of the drivers: runs inside the MIDlet's class loader and uses the game directly.
 * Keys are MicroEmulator key codes; MainCanvas maps them to the game's action codes.
 */
public class Drive {
	static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
	/**
	 * Poll step and frame length in milliseconds.
	 */
	static final int FRAME = 50;

	/** Waits until the MIDlet has shown MainCanvas and its game thread runs. */
	public static void started() {
		// Gives up after 10 s and then fails in check.
		for (int t = 0; t < 10000 && !(GameMIDlet.midlet != null && MainCanvas.running); t += FRAME)
			sleep(FRAME);
		check(MainCanvas.running, "game thread did not start");
	}

	/** Brings the game to the main menu (state 7): past the intro on the first call, else back. */
	static MenuScreen2 menu() {
		MenuScreen2 menu = MenuScreen2.getInstance();
		// introDone is false only until the intro has been passed once.
		if (!((Boolean) get(menu, "introDone")).booleanValue()) {
			waitFor(menu, "introDone", true, 8000);
			key(SOFT_RIGHT);   // 否: no music
		} else if (MainCanvas.current != menu || !"7".equals(String.valueOf(get(menu, "state")))) {
			MainCanvas.enterMainMenu();
		}
		waitFor(menu, "state", 7, 8000);
		// state 7 can be reached before the menu is the current screen, so wait for both.
		for (int t = 0; t < 5000 && MainCanvas.current != menu; t += FRAME)
			sleep(FRAME);
		frames(2);
		return menu;
	}

	/** Main menu entry, then (option >= 0) the start-game option: 0 new game, 1 level select, 2 free fight. */
	static void open(int entry, int option) {
		MenuScreen2 m = menu();
		while (!String.valueOf(get(m, "menuIndex")).equals("" + entry)) key(DOWN);
		key(FIRE);
		// An option of -1 stops after opening the entry.
		for (int i = 0; i < option; i++) key(DOWN);
		if (option >= 0) key(FIRE);
	}

	/** Waits until the game hub is current on screen id (1 briefing/shop, 2 fight, 3 film). */
	static GameConfig hub(int id) {
		for (int t = 0; t < 10000 && !(MainCanvas.current == MainCanvas.gameData && MainCanvas.gameData.screenId == id); t += FRAME)
			sleep(FRAME);
		check(MainCanvas.current == MainCanvas.gameData && MainCanvas.gameData.screenId == id, "hub screen " + id);
		return MainCanvas.gameData;
	}

	/** Waits until hub g shows a stage's briefing. */
	static void awaitBriefing(GameConfig g) {
		for (int t = 0; t < 8000 && !(MainCanvas.current == g && g.context.screen instanceof MissionScreen); t += FRAME)
			sleep(FRAME);
		check(MainCanvas.current == g && g.context.screen instanceof MissionScreen, "briefing");
	}

	/** Sets a field of o (any visibility, declared in o's class or a superclass). */
	static void set(Object o, String name, Object value) {
		try {
			field(o, name).set(o, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void key(int code) {
		MainCanvas.getInstance().keyPressed(code);
		// Two frames so the game thread handles this key before the next one arrives.
		frames(2);
	}

	static void frames(int n) {
		sleep(n * FRAME);
	}

	static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** A field of o (any visibility, declared in o's class or a superclass). */
	static Object get(Object o, String name) {
		try {
			return field(o, name).get(o);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static Field field(Object o, String name) {
		// getDeclaredField sees only one class, so walk up the superclasses.
		for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new IllegalArgumentException(name);
	}

	/** Waits up to ms until field name of o reads as value (compared as text). */
	static void waitFor(Object o, String name, Object value, int ms) {
		// Compared as text, so 7 matches a byte, int or String field holding 7.
		for (int t = 0; t < ms && !String.valueOf(get(o, name)).equals(String.valueOf(value)); t += FRAME)
			sleep(FRAME);
		// On timeout this fails and reports the last value read.
		is(value, get(o, name), name);
	}

	static void is(Object expected, Object actual, String what) {
		check(String.valueOf(expected).equals(String.valueOf(actual)),
				what + ": expected " + expected + " but was " + actual);
	}

	static void check(boolean ok, String message) {
		if (!ok)
			throw new AssertionError(message);
	}
}
