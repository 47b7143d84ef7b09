package unnamed;

/**
 * startTime holds accumulated milliseconds and elapsedMillis holds the last sample time.
 */
public final class Stopwatch {
	private long startTime;

	private long elapsedMillis;

	private boolean paused;

	public final void start() {
		paused = false;
		elapsedMillis = System.currentTimeMillis();
	}

	/**
	 * Time paused is never counted, since start() resamples without adding the gap.
	 */
	public final void update() {
		if (paused) {
			return;
		}
		long now = System.currentTimeMillis();
		startTime += now - elapsedMillis;
		elapsedMillis = now;
	}

	public final long getSeconds() {
		return startTime / 1000L;
	}

	public final void reset() {
		// Resampled, so an update before the next start() counts from the reset.
		elapsedMillis = System.currentTimeMillis();
		startTime = 0L;
	}

	public final void pause() {
		paused = true;
	}
}
