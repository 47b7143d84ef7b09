package unnamed;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;

import javax.microedition.rms.RecordStore;

/** Inside the MIDlet: the game hub reached from the main menu. */
public class HubDriver extends Drive {
	static final String MISSIONS = "/res/data/mission.txt";

	public static void newGame() {
		noSave();
		GameConfig g = startNewGame();
		playFilm(g);
		is(1, GameConfig.currentStage, "stage");
		// The fields are: unlocked 1, coins 500, experience 0, both tutorial flags false, and film
		// id 1.
		is("1,500,0,false,false,1", slot(), "slot 0 written at the start of stage 1");
		toShopAndFight(g);
	}

	public static void levelSelect() {
		noSave();
		// Set directly, as if loaded from a save that had reached stage 4.
		GameConfig.unlockedStage = 4;                      // as a save with stage 4 reached
		open(0, 1);
		for (int i = 0; i < 30 && GameConfig.currentStage != 4; i++) key(RIGHT);
		key(FIRE);                                         // stage 4
		GameConfig g = hub(1);
		is(4, GameConfig.currentStage, "chosen stage");
		is(3, g.mission.detail.targetRows[0][0], "stage 4 table (target fish 3)");
		toShopAndFight(g);
		// a won stage hands on to the next one (MissionScreen2): level-select play neither unlocks nor saves
		GameConfig.nextGame = 5;
		MainCanvas.enterNextGame();
		hub(1);
		is(5, GameConfig.currentStage, "next stage");
		is(4, GameConfig.unlockedStage, "unlocked stage");
		// noSave() cleared the store first, so a null result means nothing was written.
		check(RecordStoreHelper.loadGame(0) == null, "no save");
	}

	public static void freeFight() {
		noSave();
		open(0, 2);
		GameConfig g = hub(2);
		is(0, GameConfig.currentStage, "stage");
		// A free fight uses the fish rows of stage 0.
		is(DataLoader.loadMission(MISSIONS, 0).rows.length, g.mission.detail.rows.length, "free-fight fish rows");
		check(RecordStoreHelper.loadGame(0) == null, "a free fight does not save");
	}

	public static void saveAndContinue() {
		noSave();
		GameConfig g = startNewGame();
		playFilm(g);
		g.inventory.addCoins(77);
		GameConfig.nextGame = 3;                           // as the result screen sets it after a win
		MainCanvas.enterNextGame();
		hub(1);
		// 577 = 500 starting coins + 77 added. The film id is 31 after the opening film.
		is("3,577,0,false,false,31", slot(), "slot 0 at the start of stage 3");
		// Set to -1 so that the value read by the menu shows in the check below.
		GameConfig.unlockedStage = -1;                     // as at start: the menu reads the first byte
		menu();
		is(3, GameConfig.unlockedStage, "unlocked stage read by the menu");
		open(1, -1);                                       // Continue
		GameConfig c = hub(1);
		check(c != g, "a new hub");
		is(3, GameConfig.currentStage, "resumed stage");
		is(90, c.mission.detail.timeLimit, "stage 3 table (time3)");
		is(577, c.inventory.getCoins(), "coins loaded");
		is(31, get(c.film, "filmId"), "film id loaded");
	}

	public static void backToMenuReleases() {
		GameConfig g = startNewGame();
		g.inventory.addCoins(77);
		menu();
		check(MainCanvas.gameData == null && g.context.screen == null, "hub released");
		check(!FilmManager.filmPlayed && GameConfig.nextGame == 0, "film and next stage cleared");
		GameConfig n = startNewGame();                     // the opening film plays again
		check(n != g, "a new hub");
		// 500, not 577: the 77 added to the released hub are gone.
		is(500, n.inventory.getCoins(), "coins");
		is(1, GameConfig.unlockedStage, "progress wiped");
	}

	/** Every stage getLevel() can give (-1 tutorial, 0 free fight, 1-30) has a full, usable table. */
	public static void missionTable() {
		menu();
		int fish = DataLoader.getFish().length, shells = DataLoader.shells.length;
		for (int n = -1; n <= 30; n++) {
			WeightedTable t = DataLoader.loadMission(MISSIONS, n);
			String s = "stage " + n + " ";
			// prizeFish is 1-based. 0 is allowed only below stage 1 (tutorial and free fight), as
			// the next check requires.
			check(t.explanation.chars.length > 0 && t.timeLimit > 0 && t.prizeFish >= 0 && t.prizeFish <= fish, s + "text/time/prize");
			check(n < 1 || t.prizeFish > 0, s + "prize fish");
			check(ResourceLoader.readResource("/res/map/back" + t.backgroundId + ".png", false) != null, s + "background");
			check(t.rows.length > 0 && t.targetRows.length > 0 && t.shopItems.length > 0, s + "rows");
			// Ids are kept as ",1,3,". Searching for ",3," matches whole ids only, so 13 would not
			// match 3.
			String caught = ",";
			for (int i = 0; i < t.rows.length; i++) {
				byte[] r = t.rows[i];
				check(r.length >= 3 && r[0] >= 1 && r[0] <= fish && r[2] > 0, s + "fish row " + i);
				caught += r[0] + ",";
			}
			for (int i = 0; i < t.targetRows.length; i++) {
				byte[] r = t.targetRows[i];
				// Every target must be a fish that the rows can bring, needed between 1 and 9
				// times.
				check(caught.indexOf("," + r[0] + ",") >= 0 && r[1] >= 1 && r[1] <= 9, s + "target " + i);
			}
			for (int i = 0; i < t.shellRows.length; i++)
				check(t.shellRows[i][0] >= 1 && t.shellRows[i][0] <= shells, s + "shell " + i);
			for (int i = 0; i < t.shopItems.length; i++)
				check(t.shopItems[i] >= 0 && t.shopItems[i] < shells && t.shopItems[i] < 12, s + "shop item " + i);
		}
		// Past stage 30 there is no table.
		check(DataLoader.loadMission(MISSIONS, 31) == null, "past stage 30 only the closing film");
	}

	/** New game, no to the tutorial: the hub shows the opening film. */
	static GameConfig startNewGame() {
		open(0, 0);
		key(FIRE);                                         // yes, delete the old progress
		key(SOFT_RIGHT);                                   // no tutorial
		return hub(3);
	}

	static void playFilm(GameConfig g) {
		// At most 300 presses, alternating, while the film screen (3) shows.
		for (int i = 0; i < 300 && g.screenId == 3; i++)
			key(i % 2 == 0 ? SOFT_RIGHT : FIRE);
		hub(1);
	}

	/** Briefing (talk skipped), shop, fight. */
	static void toShopAndFight(GameConfig g) {
		is(1, g.context.mode, "briefing");
		for (int i = 0; i < 100 && g.talk.active; i++) key(FIRE);
		key(SOFT_RIGHT);
		waitFor(g.context, "mode", 2, 3000);
		key(SOFT_RIGHT);
		hub(2);
	}

	static void noSave() {
		try {
			// Throws when no store exists yet; that case is ignored.
			RecordStore.deleteRecordStore("letFishFly_game");
		} catch (Exception e) {
			// none yet
		}
	}

	/** Slot 0 as unlocked stage, coins, experience, two tutorial flags, film id. */
	static String slot() {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(RecordStoreHelper.loadGame(0)));
			// The read order must match the save layout: byte, int, int, boolean, boolean, byte.
			return in.readByte() + "," + in.readInt() + "," + in.readInt() + "," + in.readBoolean() + ","
					+ in.readBoolean() + "," + in.readByte();
		} catch (Exception e) {
			// The exception text is returned so that the comparing is() shows it.
			return String.valueOf(e);
		}
	}
}
