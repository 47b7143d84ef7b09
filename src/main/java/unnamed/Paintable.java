package unnamed;

/**
 * A widget of a vertical chain that paints itself and then its child.
 */
public interface Paintable {

	/** dx, dy: the scroll offset handed down by the parent. */
	public abstract void paint(GraphicsWrapper g, int dx, int dy);
}
