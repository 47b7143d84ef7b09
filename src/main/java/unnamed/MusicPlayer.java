/*
 * Keeps a single static MidiPlayer for menu music. play closes any previous player and opens
 * /res/menu/<name>.mid. The playing switch, set by setMusicOn, gates only start, resume and stop;
 * play creates the player regardless of it.
 */
package unnamed;

public final class MusicPlayer {

	private static MidiPlayer player = null;
	private static boolean playing = true;
	private static String midiName = "";

	private MusicPlayer() {
	}

	public static final boolean isMusicOn() {
		return playing;
	}

	public static final void play(String midiName, final int loopCount) {
		if (player != null) {
			player.close();
			player = null;
		}
		MusicPlayer.midiName = midiName;
		player = new MidiPlayer("/res/menu/" + midiName + ".mid", "audio/midi",
				loopCount);
	}

	/**
	 * Returns true when midiName is already the current track. Otherwise it calls play with loop
	 * count -1, which records the new name, and returns false.
	 */
	public static final boolean isPlaying(String midiName) {
		boolean current;
		if (!(current = MusicPlayer.midiName.equals(midiName))) {
			play(midiName, -1);
		}
		return current;
	}

	public static final void start() {
		// While playing is false, start, resume and stop do nothing.
		if (!playing || player == null) {
			return;
		}
		player.start();
	}

	public static final void resume() {
		if (!playing || player == null) {
			return;
		}
		player.resume();
	}

	public static final void stop() {
		if (!playing || player == null) {
			return;
		}
		player.stop();
	}

	public static final void setMusicOn(boolean isPlaying) {
		playing = isPlaying;
	}

}
