package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The fishing map: the stage background, then the layers in id order, seen through the camera
 * (ScrollBackground). World x = screen x + camera x.
 */
public final class MapView {
	private FightManager fm = null;
	private Vector layers = null;
	public WaterSplashLayer water = null;
	private Image background = null;

	public MapView(FightManager fm) {
		this.fm = fm;
	}

	/**
	 * 0: layer 2 with the water (sets the water level before any fish); 1: the background of the
	 * loaded mission (backID); 2: camera back to its start.
	 */
	public final boolean isDone(int step) {
		switch (step) {
		case 0:
			this.layers = new Vector();
			this.water = new WaterSplashLayer();
			Transition t = new Transition((byte) 2);
			t.attach(this.water);
			addTransition(t);
			break;
		case 1:
			this.background = UiAssets.loadMapImage("back" + this.fm.game.mission.detail.backgroundId + ".png");
			break;
		case 2:
			this.fm.camera.resetX();
			break;
		}
		// Only step 2 and above report done. Steps past 2 do nothing.
		return step >= 2;
	}

	/**
	 * Keeps the layers sorted by id; a layer with the same id is replaced.
	 */
	public final void addTransition(Transition t) {
		// Ascending id order. With ids 1 and 3, a layer with id 2 goes in at index 1.
		int i = 0;
		for (; i < this.layers.size(); i++) {
			Transition l = (Transition) this.layers.elementAt(i);
			if (l.id == t.id) {
				this.layers.setElementAt(t, i);
				return;
			}
			if (l.id > t.id) {
				break;
			}
		}
		this.layers.insertElementAt(t, i);
	}

	public final Transition getTransition(int id) {
		for (int i = 0; i < this.layers.size(); i++) {
			Transition l = (Transition) this.layers.elementAt(i);
			if (l.id == id) {
				return l;
			}
		}
		return null;
	}

	public final void tick() {
		this.water.update();
	}

	public final void render(GraphicsWrapper g) {
		int camX = this.fm.camera.x;
		int camY = this.fm.camera.y;
		// A full-screen clip comes first, since sprites leave their own clip set.
		g.setClip(0, 0, 320, 240);
		if (this.background != null) {
			// The background repeats across the world; camera 320 shows it from its left edge.
			int w = this.background.getWidth();
			// The first copy starts at -(camX mod w), kept non-negative. With w 200, camX 250
			// gives -50, 150; camX -30 gives -170, 30, 230.
			for (int bx = -((camX % w + w) % w); bx < 320; bx += w) {
				g.drawImage(this.background, bx, 0, 20);
			}
		}
		for (int i = 0; i < this.layers.size(); i++) {
			((Transition) this.layers.elementAt(i)).render(g, camX, camY);
		}
	}

	/**
	 * Held left/right keys the player did not take (it stops at the screen edge) move the camera
	 * by the player's step of 4 px.
	 */
	public final boolean onKeyHeld(byte held) {
		// Other keys are not taken.
		if (held != 15 && held != 16) {
			return false;
		}
		this.fm.camera.scroll(held == 15 ? -4 : 4, 0);
		return true;
	}

	public final void destroy() {
		// The water is released on its own first. It is also attached to layer 2, which is cleared
		// below.
		this.water.release();
		for (int i = 0; i < this.layers.size(); i++) {
			((Transition) this.layers.elementAt(i)).clear();
		}
		this.layers = null;
		this.water = null;
		this.background = null;
	}
}
