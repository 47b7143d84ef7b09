package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * The fish of a round: they jump out of the water in arcs (types picked by the stage's weighted
 * rows), get caught by shell effects into the inventory, and the round ends when the mission is
 * finished or on time.
 */
public final class DialogManager2 implements Renderable {
	// set by the water layer: height of the water image less 50; fish jump from 240 - waterLevel
	public static int waterLevel;
	private FightManager fm = null;
	private WeightedTable table = null;
	private Vector fish = new Vector();
	private int ticks;
	private Random rnd = new Random();

	public DialogManager2(FightManager fm) {
		this.fm = fm;
	}

	public final void bind(Transition layer, WeightedTable table) {
		this.table = table;
		restore();
		layer.attach(this);
	}

	/**
	 * Every second (20 ticks) a new jump when fewer than 4 are out; moves the fish, lets those
	 * that fall back escape with a splash, and ends the round when the time is up.
	 */
	public final void step() {
		// the pause menu and the purchase menu hold the round
		if (GameController.state != 0) {
			return;
		}
		// This is the screen y of the water line. With waterLevel 60, fish leave and fall back at
		// y 180.
		int surface = 240 - waterLevel;
		// ticks starts at 0, so the first jump comes on the first tick after restore.
		if (this.ticks++ % 20 == 0 && this.fish.size() < 4) {
			spawn(surface);
		}
		// The loop runs backwards so that removeElementAt does not skip the next fish.
		for (int i = this.fish.size() - 1; i >= 0; i--) {
			RenderContext f = (RenderContext) this.fish.elementAt(i);
			// A fish is dropped only when move returns true and it is below the water line. It
			// splashes where it went in.
			if (f.move() && f.target.y > surface) {
				this.fm.map.water.spray(f.target.getLeft(), surface);
				this.fish.removeElementAt(i);
			}
		}
		if (this.fm.timer.getSeconds() >= this.table.timeLimit) {
			System.out.println("时间到!");
			end();
		}
	}

	// quantity fish of one picked type jump together
	private final void spawn(int surface) {
		byte[] row = this.table.pick(this.rnd);
		// Entry 0 of the row is a 1-based index into DataLoader.fish.
		FishInfo info = DataLoader.fish[row[0] - 1];
		int camX = this.fm.camera.x;
		// At least one fish jumps even when quantity is 0. The limit of 4 only gates starting a
		// jump, while 6 caps how many are out.
		for (int k = 0; k < Math.max(1, info.quantity) && this.fish.size() < 6; k++) {
			RenderContext f = new RenderContext(info);
			// nextInt() % 260 is -259..259, so x is 20..279 in screen space. launch gets the world
			// x.
			int x = 20 + Math.abs(this.rnd.nextInt() % 260);
			// the top of the arc is 40..120 px from the screen top
			int height = Math.max(20, surface - 40 - Math.abs(this.rnd.nextInt() % 80));
			f.launch(camX + x, surface, x < 150 ? 1 : -1, height);
			this.fm.map.water.spray(f.target.getLeft(), surface);
			this.fish.addElement(f);
		}
	}

	/**
	 * The effect e of shell has played out: a full-screen effect (mode 1) catches every fish on
	 * screen, the others those their box overlaps. A shell of effect type 2 or 3 holds them
	 * instead. Each catch goes to the inventory, which finishes the mission (never in stage 0).
	 */
	public final void hit(SpeciActor e, ItemInfo shell) {
		int[] b = e.getBounds();
		int camX = this.fm.camera.x;
		// The loop runs backwards because caught fish are removed in place.
		for (int i = this.fish.size() - 1; i >= 0; i--) {
			RenderContext f = (RenderContext) this.fish.elementAt(i);
			Sprite2 s = f.target;
			boolean hit;
			if (e.mode == 1) {
				// The screen in world coordinates is camX..camX+320 by 0..240.
				hit = ResourceLoader.rectsOverlap(camX, 0, 320, 240, s.getLeft(), s.getTop(), s.getWidth(), s.getHeight());
			} else {
				hit = ResourceLoader.rectsOverlap(b[0], b[1], b[2], b[3], s.getLeft(), s.getTop(), s.getWidth(), s.getHeight());
			}
			if (!hit) {
				continue;
			}
			// Held fish stay in the list, so a later effect can still catch them.
			if (e.mode != 1 && (shell.effectType == 2 || shell.effectType == 3)) {
				// specialId is a 1-based index into DataLoader.effects.
				SpeciActor look = DataLoader.effects[shell.specialId - 1];
				f.hold(look.fileName, look.kind, shell.effectType);
				continue;
			}
			this.fish.removeElementAt(i);
			this.fm.game.inventory.addItem(f.info.id, 1, 1);
		}
		// This is checked after the loop, so every overlapping fish is caught before the round
		// ends.
		if (this.fm.game.mission.finished) {
			end();
		}
	}

	private final void end() {
		FightManager.running = false;
		this.fm.controller.switchState((byte) 4);
	}

	public final void restore() {
		this.fish.removeAllElements();
		this.ticks = 0;
	}

	public final void clear() {
		restore();
	}

	public final void destroy() {
		clear();
		this.table = null;
	}

	public final void render(GraphicsWrapper g, int camX, int camY) {
		for (int i = 0; i < this.fish.size(); i++) {
			((RenderContext) this.fish.elementAt(i)).render(g, camX);
		}
	}

	public final byte getLayer() {
		return 1;
	}
}
