/*
 * Wraps a Sprite2 loaded from a base name's .sprite and .png files and steps it on each update in
 * one of three play modes, which play or playWithRepeat set. Updating and drawing are skipped
 * while the sprite is invisible.
 */
package unnamed;

// Sprite wrapper with frame playback modes.
public final class SpriteActor implements Updatable {
	// 0: once, 1: loop, 2: loop with repeat counting
	private byte playMode;
	public int repeatCount;
	private long playTime;
	private boolean waitingAfterOnce = false;
	private Sprite2 sprite = null;
	public int tag;

	public SpriteActor(String basicName) {
		this.sprite = new Sprite2(
				ResourceLoader.readResource(basicName + ".sprite", false),
				ResourceLoader.createImage(basicName + ".png")
		);
	}

	public SpriteActor(int tag, String basicName) {
		this(basicName);
		this.tag = tag;
	}

	public final void update() {
		if (!this.sprite.visible) {
			return;
		}

		// Mode 0 stops stepping at the last part. Mode 2 times part 0: after a frame duration it
		// lowers repeatCount, and once the count is already negative, that update skips its tick.
		// Every other path falls into mode 1's tick.
		switch (playMode) {
		case 0:
			if (this.sprite.currentPart < this.sprite.getPartCount() - 1) {
				this.sprite.tick();
			}
			break;
		case 2:
			// On the first part, check the frame timer and count down repeats.
			if (this.sprite.currentPart == 0) {
				if (!waitingAfterOnce) {
					playTime = System.currentTimeMillis();
					waitingAfterOnce = true;
				} else if (System.currentTimeMillis() - playTime > this.sprite.getFrameDuration()) {
					waitingAfterOnce = false;
					if (repeatCount < 0) {
						break;
					}
					repeatCount--;
				}
			}
		case 1:
			this.sprite.tick();
			break;
		}
	}

	public final void render(GraphicsWrapper painter) {
		if (!this.sprite.visible) {
			return;
		}

		this.sprite.render(painter);
	}

	/**
	 * The sprite is dropped, so no other method may be called after this.
	 */
	public final void release() {
		this.sprite = null;
	}

	public final void setPosition(int x, int y) {
		this.sprite.setPosition(x, y);
	}

	public final void play(int frameIndex, byte playMode) {
		this.sprite.setFrame(frameIndex);
		this.sprite.setPart(0);
		this.playMode = playMode;
	}

	public final void playWithRepeat(int frameIndex, byte playMode, int repeatCount) {
		play(frameIndex, playMode);
		this.repeatCount = repeatCount;
		// Clears the timer flag so the next pass over part 0 starts timing from scratch.
		this.waitingAfterOnce = false;
	}

	public final int getWidth() {
		return this.sprite.getWidth();
	}

	public final int getX() {
		return this.sprite.x;
	}
}
