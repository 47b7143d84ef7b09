package unnamed;

import org.junit.jupiter.api.Test;

/** The game hub from the main menu (new game, level select, free fight, saving, release, stages). */
class HubTest extends GameTest {
	@Test
	void newGamePlaysFilmThenBriefingShopFight() throws Throwable {
		run("HubDriver", "newGame");
	}

	@Test
	void levelSelectPlaysChosenStageWithoutSaving() throws Throwable {
		run("HubDriver", "levelSelect");
	}

	@Test
	void freeFightGoesStraightToTheFight() throws Throwable {
		run("HubDriver", "freeFight");
	}

	@Test
	void saveRoundTripAndContinue() throws Throwable {
		run("HubDriver", "saveAndContinue");
	}

	@Test
	void backToMenuReleasesTheGame() throws Throwable {
		// A new game wipes progress, so this driver clears no save first.
		run("HubDriver", "backToMenuReleases");
	}

	@Test
	void missionTableCoversEveryStage() throws Throwable {
		// Checks every stage from -1 to 30, plus the null table past 30.
		run("HubDriver", "missionTable");
	}
}
