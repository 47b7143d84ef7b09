package unnamed;

/**
 * Told by the purchase menu how a purchase ended.
 */
public interface KeyListener {

	/** The purchase of this mode went through. */
	public abstract void onConfirm(int mode);

	/** The purchase of this mode was refused or cancelled. */
	public abstract void onCancel(int mode);
}
