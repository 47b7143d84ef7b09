package unnamed;

/**
 * Key events for updatable screens and widgets.
 */
public abstract interface KeyHandler
extends Updatable
{

	public abstract int onKeyPressed(byte keyCode);

	/** Called every frame with the key held down (0 for none). */
	public abstract boolean onKeyHeld(byte held);
}
