/*
 * Runs the fishing fight screen. isDone builds it in stages: step -1 creates the map, player,
 * dialog manager and controller, step 0 clears the catch and loads and binds the mission, step 1
 * hands a transition to the controller, and step 2 starts the timers and the fight tutorial. Each
 * frame, tick drives the controller, the map, the player and the dialog manager. A 10-second wait
 * timer, counted only while timerActive is set, stops the round through the static running flag.
 * Key presses go to the player first and then to the controller.
 */
package unnamed;

public final class FightManager implements Updatable2 {
	public GameConfig game;
	public PlayerActor player = null;
	public DialogManager2 school = null;
	public ScrollBackground camera = null;
	public MapView map = null;
	public GameController controller = null;
	public Stopwatch timer = null;
	public boolean timerActive = false;
	public Stopwatch waitTimer = null;
	public static boolean running = true;
	public boolean inputEnabled = true;

	public FightManager(GameConfig config) {
		this.game = config;
	}

	/**
	 * Steps -1, 0, 1 and 2 each do one stage and return false; any other step returns true. Step
	 * -1 must come first, because the later steps use the objects it creates.
	 */
	public final boolean isDone(int step) {
		Transition transition;
		switch (step) {
		case 0:
			// A new round starts with no catches, or the last round's fish would count for this mission.
			this.game.inventory.clearAll();
			running = true;
			this.inputEnabled = true;
			transition = new Transition((byte) 1);
			// The mission table for the current level is read only while the mission is not loaded
			// yet, so a repeated step 0 reuses it.
			if (!this.game.mission.loaded) {
				WeightedTable table = DataLoader.loadMission("/res/data/mission.txt", this.game.getLevel());
				this.game.mission.load(table);
			}

			this.school.bind(transition, this.game.mission.detail);
			transition.attach(this.player);
			this.map.addTransition(transition);
			return false;
		case 1:
			this.map.isDone(1);
			ResourceLoader.runScreen(controller);
			// The controller's current layer picks which of the map's transitions drives it.
			transition = this.map.getTransition(this.controller.getLayer());
			transition.attach(this.controller);
			this.map.isDone(2);
			return false;
		case -1:
			this.camera = ScrollBackground.getInstance();
			this.map = new MapView(this);
			this.map.isDone(0);
			this.player = new PlayerActor(this);
			this.player.setPosition(160, 75);
			this.school = new DialogManager2(this);
			this.controller = new GameController(this);
			return false;
		case 2:
			// Both stopwatches are created once and reused, so running this step again only resets
			// them; reset also needs them to exist.
			if (this.timer == null) {
				this.timer = new Stopwatch();
			}

			this.timer.reset();
			this.timer.start();
			if (this.waitTimer == null) {
				this.waitTimer = new Stopwatch();
			}

			this.waitTimer.reset();
			// The wait timer stays idle until timerActive is set; tick only counts it while the
			// flag is on.
			this.timerActive = false;
			this.game.teach.isDone(1);
			return false;
		default:
			return true;
		}
	}

	public final int onKeyPressed(byte key) {
		// The controller gets the key when input is off or when the player's handleAction returns
		// anything but 0. The result is -1 in both cases.
		if (this.inputEnabled && this.player.handleAction(key) == 0) {
			return -1;
		} else {
			this.controller.onKeyPressed(key);
			return -1;
		}
	}

	public final boolean onKeyHeld(byte key) {
		if (!this.inputEnabled)
			return false;
		else {
			// The map sees a held key only when the player's handleInput returns false for it.
			if (!this.player.handleInput(key)) {
				this.map.onKeyHeld(key);
			}
			return false;
		}
	}

	public final void tick() {
		// The controller ticks before the running check, so it still updates after a timeout has
		// cleared running.
		this.controller.tick();
		if (!running)
			return;
		this.timer.update();
		if (this.timerActive) {
			this.waitTimer.update();
			// For example, once 10 seconds have passed with timerActive on, running goes false and
			// the controller switches to state 4, which freezes the map, player and dialog
			// updates.
			if (this.waitTimer.getSeconds() >= 10L) {
				System.out.println("超过等待时间!");
				running = false;
				this.controller.switchState((byte) 4);   // 鱼提前跑
			}

		}

		this.map.tick();
		this.player.update();
		this.school.step();
	}

	public final void render(GraphicsWrapper g) {
		this.map.render(g);
	}

	/**
	 * Clears the camera scroll and the dialog state but destroys nothing, unlike release.
	 */
	public final void update() {
		System.out.println("clear fightManager。。。。");
		if (this.camera != null) {
			this.camera.resetX();
		}

		if (this.school != null) {
			this.school.clear();
		}

	}

	/**
	 * Destroys and drops the map and the dialog manager and stops the controller's screen; the
	 * player, controller and timers are kept.
	 */
	public final void release() {
		System.out.println("-------destroy fightManager-------------");

		if (this.map != null) {
			this.map.destroy();
		}
		this.map = null;

		if (this.school != null) {
			this.school.destroy();
		}

		this.school = null;

		if (this.camera != null) {
			this.camera.resetX();
		}

		ResourceLoader.stopScreen(this.controller);
		this.camera = null;
	}

	/**
	 * Restarts a round on the existing objects without rebuilding them, so steps -1 and 2 must
	 * have run first.
	 */
	public final void reset() {
		this.player.resetTurn();
		this.game.inventory.clearAll();
		this.school.restore();   // 恢复
		this.game.mission.finished = false;
		this.inputEnabled = true;
		this.timer.reset();
		this.timer.start();
		running = true;
		this.timerActive = false;
		this.waitTimer.reset();
		this.controller.switchState((byte) 0);
	}
}
