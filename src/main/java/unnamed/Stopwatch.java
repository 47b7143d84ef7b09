package unnamed;

/**
 * elapsedMillis holds the accumulated milliseconds and lastSample the time of the last sample.
 */
public final class Stopwatch {
	private long elapsedMillis;

	private long lastSample;

	private boolean paused;

	public final void start() {
		paused = false;
		lastSample = System.currentTimeMillis();
	}

	/**
	 * Time paused is never counted, since start() resamples without adding the gap.
	 */
	public final void update() {
		if (paused) {
			return;
		}
		long now = System.currentTimeMillis();
		elapsedMillis += now - lastSample;
		lastSample = now;
	}

	public final long getSeconds() {
		return elapsedMillis / 1000L;
	}

	public final void reset() {
		// Resampled, so an update before the next start() counts from the reset.
		lastSample = System.currentTimeMillis();
		elapsedMillis = 0L;
	}

	public final void pause() {
		paused = true;
	}
}
