package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The game hub (MainCanvas.gameData): loads the data tables, holds the player's things and runs
 * screen 1 (mission briefing and shop), 2 (fight) or 3 (film). Progress is static.
 */
public final class GameConfig implements Updatable2 {
	// stage being played: -1 tutorial, 0 free fight, 1-30
	public static int currentStage;
	// -1 until read from the save
	public static int unlockedStage = -1;
	// stage the next enterNextGame plays; 1 also starts the opening film, 31 the closing one
	public static int nextGame;

	public FightManager fight = null;
	public Inventory inventory = null;
	public Mission mission = null;
	public DialogSequence talk = null;
	public TeachManager teach = null;
	public GameContext context = null;
	public FilmManager film = null;
	public byte screenId;
	public byte returnScreenId;
	private boolean recordLoaded = false;

	public GameConfig() {
	}

	/**
	 * Step 0 builds the parts, step 1 loads the shell, fish and effect tables.
	 */
	public final boolean isDone(int step) {
		switch (step) {
		case 0:
			// The parts get this game in their constructors. At start-up noteScreen is still null,
			// so it is initialised later.
			this.inventory = new Inventory(this);
			this.inventory.shellItems = new Vector();
			this.mission = new Mission(this);
			this.talk = new DialogSequence();
			this.teach = new TeachManager(this);
			this.film = new FilmManager(this);
			this.context = new GameContext(this);
			// the purchase menu pays into this game (at start-up MainCanvas does it once the menu exists)
			if (MainCanvas.noteScreen != null) {
				MainCanvas.noteScreen.init(this, null);
			}
			// Steps 0 and 1 return false so loading goes on. Step 2 and above report done.
			return false;
		case 1:
			DataLoader.loadShells("/res/data/shell.txt");
			DataLoader.loadFish("/res/data/fish.txt");
			DataLoader.loadEffects("/res/data/speci.txt");
			return false;
		default:
			return true;
		}
	}

	/**
	 * 1 mission/shop, 2 the fight; the fight is built again (step -1) on every load.
	 */
	public final Updatable2 getScreen(byte id) {
		switch (id) {
		case 1:
			return this.context;
		case 2:
			// The fight object is reused. A previous fight is released before step -1 rebuilds it.
			if (this.fight == null) {
				this.fight = new FightManager(this);
			} else {
				this.fight.release();
			}
			this.fight.isDone(-1);
			return this.fight;
		}
		return null;
	}

	/**
	 * Sets the screen shown once loading ends. arg 3 on screen 1 plays stage nextGame and saves.
	 */
	public final void enterScreen(byte screen, byte arg) {
		// the purchase record, once per game: every entry and the free fight pass here
		if (!this.recordLoaded) {
			MainCanvas.noteScreen.loadData(this);
			this.recordLoaded = true;
		}
		// Remember the screen being left; update() clears that one.
		this.returnScreenId = this.screenId;
		this.screenId = screen;
		if (screen == 1 && arg == 3) {
			// after the tutorial the real game starts with a new bag
			boolean fromTeach = currentStage == -1;
			// A negative nextGame plays the stage of its absolute value.
			currentStage = Math.abs(nextGame);
			if (fromTeach) {
				this.inventory.reset();
			}
			// 只有在正常游戏模式通过的关卡才能开启: level select play neither unlocks nor saves
			if (!MenuScreen2.isLevelPlaying) {
				// Progress only ever rises and is capped at 30, so stage 31 is never saved as
				// unlocked.
				if (currentStage > unlockedStage && currentStage <= 30) {
					unlockedStage = currentStage;
				}
				save();
			}
		}
	}

	/**
	 * 1 new game, 2 continue, 3 level select (currentStage already chosen), 4 tutorial.
	 */
	public final void setEntry(byte entry) {
		switch (entry) {
		case 1:
			// 新游戏会删除以前的游戏进度
			currentStage = 1;
			// Nothing is written here. The old save is overwritten by the next save in
			// enterScreen.
			unlockedStage = 1;
			nextGame = 1;
			this.inventory.reset();
			TeachManager.resetFlags();
			break;
		case 2:
			load();
			// With no save, unlockedStage keeps its value, -1 if none was ever read, and nextGame
			// follows it.
			nextGame = unlockedStage;
			break;
		case 4:
			unlockedStage = 1;
			this.teach.enabled = true;
			TeachManager.resetFlags();
			this.inventory.reset();
			break;
		}
	}

	// index into mission.txt
	public final int getLevel() {
		return currentStage;
	}

	/**
	 * Save slot 0: unlocked stage (read alone by the menu, so first), bag, tutorial flags, film.
	 */
	private final void save() {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		try {
			// One byte is enough because unlockedStage is at most 30 here.
			out.writeByte(unlockedStage);
			this.inventory.save(out);
			this.teach.save(out);
			this.film.saveState(out);
			// Closing flushes everything into bos before toByteArray.
			out.close();
			RecordStoreHelper.saveGame(bos.toByteArray(), 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private final void load() {
		byte[] data = RecordStoreHelper.loadGame(0);
		// No record means nothing is changed.
		if (data == null) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			// Reads must follow the order of save exactly.
			unlockedStage = in.readByte();
			this.inventory.load(in);
			this.teach.load(in);
			this.film.loadState(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void tick() {
		// MainCanvas.changeScreen, on the key thread, sets the new screenId before the loading
		// screen takes over: until then (pending set) the new screen is not loaded and not run
		if (MainCanvas.pending != null)
			return;
		// the film polls nextGame every frame
		this.film.update();
		this.talk.update();
		this.teach.tick();
		switch (this.screenId) {
		case 1:
			// past the last stage without the closing film: back to the menu
			if (MainCanvas.current == this && this.context.screen == null && !FilmManager.filmPlayed) {
				MainCanvas.enterMainMenu();
				return;
			}
			this.context.tick();
			break;
		case 2:
			this.fight.tick();
			break;
		}
	}

	public final void render(GraphicsWrapper g) {
		if (MainCanvas.pending != null)
			return;
		// Screen 3 has no tick here; the film is updated above on every screen.
		switch (this.screenId) {
		case 1:
			this.context.render(g);
			this.talk.render(g);
			break;
		case 2:
			this.fight.render(g);
			break;
		case 3:
			this.film.render(g);
			break;
		}
		// tutorial tips on top
		this.teach.render(g);
	}

	/**
	 * The tutorial may refuse a key (-10).
	 */
	public final int onKeyPressed(byte key) {
		if (this.teach.onKeyPressed(key) == -10) {
			return -1;
		}
		// On screen 1 an active talk takes the keys before the briefing or shop.
		switch (this.screenId) {
		case 1:
			return this.talk.active ? this.talk.onKeyPressed(key) : this.context.onKeyPressed(key);
		case 2:
			return this.fight.onKeyPressed(key);
		case 3:
			return this.film.onKeyPressed(key);
		}
		return -1;
	}

	public final boolean onKeyHeld(byte key) {
		// Held keys go nowhere on screen 3.
		switch (this.screenId) {
		case 1:
			return this.context.onKeyHeld(key);
		case 2:
			return this.fight.onKeyHeld(key);
		}
		return false;
	}

	/**
	 * The hub was left (LoadingScreen): clears the screen it was on.
	 */
	public final void update() {
		// returnScreenId was set by enterScreen to the screen just left.
		switch (this.returnScreenId) {
		case 1:
			this.context.update();
			break;
		case 2:
			this.fight.update();
			// a tutorial script still running in the fight ends with it
			this.teach.skip();
			break;
		}
	}

	/**
	 * Back to the menu: everything is freed.
	 */
	public final void release() {
		// fight is null until the first getScreen(2).
		if (this.fight != null) {
			this.fight.release();
		}
		this.context.release();
		this.talk.release();
		this.teach.release();
		this.film.release();
		// The film polls nextGame, so 0 leaves it nothing to start.
		nextGame = 0;
	}
}
