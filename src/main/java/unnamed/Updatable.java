package unnamed;

/**
 * Anything stepped once a frame, drawn and released: widgets, actors and (through KeyHandler)
 * every screen.
 */
public interface Updatable {

	public abstract void update();

	public abstract void render(GraphicsWrapper g);

	/**
	 * Lets go of what the object loaded; MenuScreen drops its images here.
	 */
	public abstract void release();
}
