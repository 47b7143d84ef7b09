/*
 * Wraps a Sprite2 as an updatable actor. applyLayout turns off movable, and drawable for the slide
 * mode, then places the sprite through alignTo. update counts ticks, calls onFinished past the
 * timeout to restore those flags, and steps the sprite according to loopMode.
 */
package unnamed;

public final class ActorView
implements Updatable
{

	public static final byte MODE_CENTER = 0;
	public static final byte MODE_RIGHT = 1;
	public static final byte MODE_TITLE = 2;
	public static final byte MODE_TITLE_SLIDE = 3;

	public static final byte MODE_LOOP_ENDED = 0;
	public static final byte MODE_LOOP = 1;

	private Sprite2 sprite;
	public byte mode;
	public int timeout;
	public int alignMode;
	public byte loopMode;
	public byte finished;
	private int elapsedTicks;
	public boolean movable;
	public boolean drawable;

	public ActorView(String path, String texturePath) {
		timeout = 10;
		alignMode = MODE_RIGHT;
		movable = true;
		drawable = true;
		sprite = new Sprite2(ResourceLoader.getCachedBytes(path), UiAssets.loadMapImage(texturePath));
	}

	public ActorView(String basePath, String overlayPath, int frameIndex) {
		this(basePath, overlayPath);
		// The frame is applied after the delegated constructor has built the sprite.
		sprite.setFrame(frameIndex);
	}

	@Override
	public final void update() {
		++elapsedTicks;
		// Ten ticks make one timeout unit: with the default 10, the first firing is at tick 110
		// (110/10 = 11 > 10), and every later tick fires again.
		if (elapsedTicks / 10 > timeout) {
			finished = 1;
			onFinished();
		}
		switch (loopMode) {
			case MODE_LOOP_ENDED: {
				// Ended mode steps the sprite only until its last part and then holds it there;
				// loop mode steps every tick, and any other loopMode leaves it still.
				if (sprite.currentPart < sprite.getPartCount() - 1) {
					sprite.tick();
					break;
				}
				return;
			}
			case MODE_LOOP: {
				sprite.tick();
				return;
			}
		}
	}

	@Override
	public final void render(GraphicsWrapper painter) {
		if (!sprite.visible) {
			return;
		}
		sprite.render(painter);
	}

	@Override
	public final void release() {}

	public final void alignTo(int x, int y, int width, int height) {
		switch (alignMode) {
			case MODE_CENTER: {
				sprite.setPosition(x, y);
				break;
			}
			case MODE_RIGHT: {
				// The offset comes to about half the box width: a sprite 20 wide in a box 100 wide
				// gives x + 10 + 40 = x + 50, and the same holds vertically.
				sprite.setPosition(x + sprite.getWidth() / 2 + (width - sprite.getWidth()) / 2, y + (height - sprite.getHeight()) / 2 + sprite.getHeight() / 2);
				break;
			}
		}
	}

	public final void moveTo(int x, int y) {
		sprite.setAnchor(x, y);
	}

	public final void applyLayout(RenderContext renderContext) {
		switch (mode) {
			case MODE_TITLE: {
				movable = false;
				alignTo(renderContext.getX() + renderContext.target.partWidth(0, 0) / 2, renderContext.target.y, renderContext.target.getWidth(), renderContext.target.getHeight());
				break;
			}
			case MODE_TITLE_SLIDE: {
				movable = false;
				drawable = false;
				alignTo(renderContext.getX(), renderContext.target.y, renderContext.target.getWidth(), renderContext.target.getHeight());
				break;
			}
		}
	}

	private final void onFinished() {
		switch (mode) {
			// There is no break here, so slide mode also runs the title case and restores both
			// flags.
			case MODE_TITLE_SLIDE: {
				drawable = true;
			}
			case MODE_TITLE: {
				movable = true;
				break;
			}
		}
	}

}
