package unnamed;

import org.junit.jupiter.api.Test;

/** Issue 7: the fishing round, its HUD, the pause menu and the results. */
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
}
