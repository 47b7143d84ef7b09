package unnamed;

/**
 * Something placed in a layer of the fight scene.
 */
public interface Drawable {

	/** The layer (Transition id) the object belongs to. */
	public abstract byte getLayer();
}
