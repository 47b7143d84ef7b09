package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The player on the fishing screen: stands above the water at a fixed screen height, moves with
 * the held left/right keys and spends the selected shell on fire. It owns the shell effects.
 */
public final class PlayerActor implements Renderable {
	public FightManager fight = null;
	// world point where the next effect plays
	public int posX;
	public int posY;
	private SpriteActor sprite = null;
	private int x;
	private int y;
	private int startX;
	private int startY;
	// the effect now playing and the shell it came from; null when idle
	private SpeciActor effect = null;
	private ItemInfo shell = null;
	// one effect per specialId, attached to layer 2 once
	private Hashtable effects = new Hashtable();

	public PlayerActor(FightManager fight) {
		this.fight = fight;
		this.sprite = new SpriteActor("/res/role/dog");
		setState((byte) 0);
	}

	public final void setPosition(int x, int y) {
		this.x = this.startX = x;
		this.y = this.startY = y;
		this.sprite.setPosition(x, y);
	}

	/**
	 * 0 when the key is taken (19 fires); any other key goes on to the controller.
	 */
	public final int handleAction(byte key) {
		if (key != 19) {
			return -1;
		}
		useShell();
		return 0;
	}

	/**
	 * Held 15/16 move 4 px, kept inside the screen; false at the edge or for other keys.
	 */
	public final boolean handleInput(byte held) {
		int nx;
		switch (held) {
		case 15:
			nx = this.x - 4;
			break;
		case 16:
			nx = this.x + 4;
			break;
		default:
			return false;
		}
		// x stays within 16..304, so a step that would pass an edge is refused whole.
		if (nx < 16 || nx > 304) {
			return false;
		}
		this.x = nx;
		this.sprite.setPosition(this.x, this.y);
		return true;
	}

	private final void useShell() {
		MenuScreen hud = this.fight.controller.menuScreen;
		ItemInfo it = hud.getSelected();
		// Only one effect at a time, so fire is ignored while one plays.
		if (it == null || this.effect != null) {
			return;
		}
		// Spent before hud.refresh below, so the HUD shows the new count or moves off a used-up
		// shell.
		this.fight.game.inventory.removeShell(it.id, 1);
		Integer key = new Integer(it.specialId);
		SpeciActor e = (SpeciActor) this.effects.get(key);
		if (e == null) {
			// specialId is 1-based in the DataLoader tables.
			e = DataLoader.copyEffect(it.specialId - 1);
			e.attachTo(this);
			this.effects.put(key, e);
		}
		e.setAction(DataLoader.effects[it.specialId - 1].kind);
		// World x is screen x plus the camera; y needs no offset because only x scrolls.
		this.posX = this.x + this.fight.camera.x;
		this.posY = this.y;
		e.show();
		this.effect = e;
		this.shell = it;
		setState((byte) 1);
		hud.refresh();
	}

	/**
	 * Called while the round runs. Plays the effect; when idle with no shell left the 10 second
	 * wait starts, and it stops again once shells come back.
	 */
	public final void update() {
		// the pause menu and the purchase menu hold the round
		if (GameController.state != 0) {
			return;
		}
		this.sprite.update();
		if (this.effect != null) {
			this.effect.update();
			return;
		}
		if (this.fight.controller.menuScreen.getSelected() == null) {
			// timerActive makes the wait start once instead of resetting every tick.
			if (!this.fight.timerActive) {
				this.fight.timerActive = true;
				this.fight.waitTimer.reset();
				this.fight.waitTimer.start();
			}
		} else {
			this.fight.timerActive = false;
		}
	}

	/**
	 * Action 2: the effect has played out, it catches (or holds) the fish it covers.
	 */
	public final void onActionDone(byte action) {
		if (action != 2) {
			return;
		}
		SpeciActor e = this.effect;
		// Cleared before the hit so a new shell can be fired; the shell stays for hit.
		this.effect = null;
		setState((byte) 0);
		this.fight.school.hit(e, this.shell);
	}

	public final void resetTurn() {
		this.effect = null;
		this.shell = null;
		for (Enumeration en = this.effects.elements(); en.hasMoreElements();) {
			((SpeciActor) en.nextElement()).setActive(false);
		}
		// Goes back to the position from the last setPosition call.
		setPosition(this.startX, this.startY);
		setState((byte) 0);
	}

	/**
	 * Sprite action: 0 stands (loops), 1 throws, 4 wins, 7 loses (played once).
	 */
	public final void setState(byte s) {
		// Only the standing action loops (second argument 1).
		this.sprite.play(s, s == 0 ? (byte) 1 : (byte) 0);
	}

	public final void render(GraphicsWrapper g, int camX, int camY) {
		this.sprite.render(g);
	}

	public final byte getLayer() {
		return 1;
	}
}
