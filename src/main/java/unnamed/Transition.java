package unnamed;

import java.util.Vector;

/**
 * One draw layer of the fight scene (1: fish and player, 2: water, effects and HUD). Elements are
 * drawn in order, so the last one lands on top; their owners tick them.
 */
public final class Transition {
	public byte id;
	private Vector items = new Vector();

	public Transition(byte id) {
		this.id = id;
	}

	public final void attach(Renderable r) {
		// A fight loaded again keeps its layer 2, so the controller is not added twice.
		if (!this.items.contains(r)) {
			this.items.addElement(r);
		}
	}

	/**
	 * Puts r at slot (or last when the layer is shorter): effects go under the HUD.
	 */
	public final void attach(Renderable r, int slot) {
		if (!this.items.contains(r)) {
			// min keeps insertElementAt from throwing for a slot past the end.
			this.items.insertElementAt(r, Math.min(slot, this.items.size()));
		}
	}

	public final void render(GraphicsWrapper g, int camX, int camY) {
		for (int i = 0; i < this.items.size(); i++) {
			((Renderable) this.items.elementAt(i)).render(g, camX, camY);
		}
	}

	public final void clear() {
		this.items.removeAllElements();
	}
}
