package unnamed;

/** Inside the MIDlet: logos, music question, title animation, main menu cursor. */
public class MainMenuDriver extends Drive {
	public static void startToMenu() {
		MenuScreen2 menu = MenuScreen2.getInstance();
		check(MainCanvas.current == menu, "MenuScreen2 is current");
		is(-1, get(menu, "state"), "state at start (logos)");
		// Waits up to 8 s for the logos to finish and the music question to show.
		waitFor(menu, "introDone", true, 8000);   // two logos, 2 s each, then the music question
		key(SOFT_RIGHT);                           // 否: music off
		check(!MusicPlayer.isMusicOn(), "music off");
		is(8, get(menu, "state"), "title animation");
		// The title animation ends in state 7, the main menu.
		waitFor(menu, "state", 7, 8000);
		frames(2);
		is(0, get(menu, "menuIndex"), "cursor");
		key(DOWN);
		is(1, get(menu, "menuIndex"), "cursor after down");
		key(UP);
		is(0, get(menu, "menuIndex"), "cursor after up");
	}
}
