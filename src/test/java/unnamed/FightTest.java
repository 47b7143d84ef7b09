package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The fishing round, its HUD, the pause menu and the results. */
class FightTest extends GameTest {
	@Test
	void winPaysPrizeAndSavesNextStage() throws Throwable {
		run("FightDriver", "win");
	}

	@Test
	void timeUpThenContinueRetries() throws Throwable {
		run("FightDriver", "loseByTime");
	}

	@Test
	void noShellsWaitThenQuit() throws Throwable {
		run("FightDriver", "loseByWaiting");
	}

	@Test
	void pauseResumeRestart() throws Throwable {
		run("FightDriver", "pauseRestart");
	}

	@Test
	void roundRules() throws Throwable {
		run("FightDriver", "rules");
	}

	@Test
	void heldKeyAtTheEdgeScrollsTheCamera() throws Throwable {
		run("FightDriver", "heldEdgeScrolls");
	}

	/** The round's clock reset while running counts from the reset, even before the next start. */
	@Test
	void clockResetWhileRunning() {
		Stopwatch s = new Stopwatch();
		// A reset while running, followed by update(), must count from the reset and read 0
		// seconds.
		s.start();
		s.reset();
		s.update();
		assertEquals(0, s.getSeconds());
	}
}
