package unnamed;

/**
 * One fish of the round: its sprite (world position in target.x/y, the fish centred on it) and
 * its jump, in Q12 fixed point. A hit from a holding shell puts a status on it (ActorView).
 */
public final class RenderContext {
	// 0.5 px per tick, added to the fall speed every tick
	private static final int GRAVITY = 2048;
	public Sprite2 target = null;
	public FishInfo info = null;
	private IntPair pos = null;
	private IntPair speed = null;
	private ActorView status = null;

	public RenderContext(FishInfo info) {
		this.info = info;
		this.target = new Sprite2(ResourceLoader.getCachedBytes("/res/map/" + info.fileName + ".sprite"), UiAssets.loadMapImage(info.fileName + ".png"));
		this.target.setFrame(info.kind);
	}

	/**
	 * Starts a jump from (x,y) going dir (1 right, -1 left) that rises height px: the start speed
	 * is sqrt(2 * GRAVITY * height).
	 */
	public final void launch(int x, int y, int dir, int height) {
		this.pos = new IntPair(FixedPoint.fromInt(x), FixedPoint.fromInt(y));
		// half a px per tick for each step of speed
		int vx = FixedPoint.mul(FixedPoint.fromInt(this.info.speed), 2048);
		// With 2 * GRAVITY = 1.0 in Q12 the start speed is sqrt(height), e.g. height 16 gives 4 px
		// per tick upward (negative y).
		this.speed = new IntPair(dir * vx, -sqrt(FixedPoint.fromInt(height)));
		// Flip 2 is used when moving left.
		this.target.setFlip(dir < 0 ? 2 : 0);
		this.target.setPosition(x, y);
	}

	// Newton steps on a Q12 value
	private static final int sqrt(int v) {
		// Starts at 16.0 and takes 8 Newton steps; + binds before >>, so each step is (r + v / r)
		// / 2.
		int r = FixedPoint.fromInt(16);
		for (int i = 0; i < 8; i++) {
			r = r + FixedPoint.div(v, r) >> 1;
		}
		return r;
	}

	/**
	 * One tick of the jump; a held fish stays where it is. True while it is falling.
	 */
	public final boolean move() {
		if (this.status != null) {
			this.status.update();
			if (this.status.finished == 1) {
				// A timed-out status is dropped and the fish moves on in this same tick.
				this.status = null;
			} else if (!this.status.movable) {
				return false;
			}
		}
		this.speed.y += GRAVITY;
		this.pos.x += this.speed.x;
		this.pos.y += this.speed.y;
		this.target.setPosition(FixedPoint.toInt(this.pos.x), FixedPoint.toInt(this.pos.y));
		this.target.tick();
		// Turns true once gravity has cancelled the upward speed.
		return this.speed.y > 0;
	}

	/**
	 * mode 2 (ActorView.MODE_TITLE) stops the fish, mode 3 (MODE_TITLE_SLIDE) stops and hides it
	 * under the effect, until the status times out.
	 */
	public final void hold(String fileName, int frame, byte mode) {
		this.status = new ActorView("/res/map/" + fileName + ".sprite", fileName + ".png", frame);
		this.status.mode = mode;
		this.status.loopMode = ActorView.MODE_LOOP;
		this.status.alignMode = ActorView.MODE_CENTER;
		this.status.applyLayout(this);
	}

	/** Screen x: only x follows the camera. */
	public final int getX() {
		return this.target.x - ScrollBackground.getInstance().x;
	}

	public final void render(GraphicsWrapper g, int camX) {
		if (this.status == null || this.status.drawable) {
			// Only x is shifted by the camera.
			this.target.setAnchor(-camX, 0);
			this.target.render(g);
		}
		if (this.status != null) {
			this.status.render(g);
		}
	}
}
