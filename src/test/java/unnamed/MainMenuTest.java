package unnamed;

import org.junit.jupiter.api.Test;

/** From the start to the main menu. */
class MainMenuTest extends GameTest {
	/**
	 * Must see the MIDlet from its very start (state -1), so it has its own class and JVM.
	 */
	@Test
	void startShowsMainMenuAndCursorMoves() throws Throwable {
		run("MainMenuDriver", "startToMenu");
	}
}
