package unnamed;

import org.junit.jupiter.api.Test;

/** The tutorial (shop gate, checkKey, switchGame to film 1). */
class TeachTest extends GameTest {
	/**
	 * Each name passed to run must match a public static TeachDriver method.
	 */
	@Test
	void tutorialShopGateCheckKeyAndSwitchGame() throws Throwable {
		run("TeachDriver", "tutorial");
	}

	@Test
	void releasedRunnerEndsInsteadOfRunningItsLine() throws Throwable {
		run("TeachDriver", "releaseMidLine");
	}
}
