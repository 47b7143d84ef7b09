package unnamed;

/**
 * Key events for updatable screens and widgets.
 */
public abstract interface KeyHandler
extends Updatable
{

	public abstract int onKeyPressed(byte keyCode);

	public abstract boolean onKeyReleased(byte keyCode);
}
