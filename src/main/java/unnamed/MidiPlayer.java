/*
 * Wraps one MIDI Player built from a resource: it is realized and prefetched but not started. Any
 * build failure leaves player null. Each later call then throws inside its own catch and does
 * nothing.
 */
package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * 一首 MIDI 曲目。创建时只预取不播放; 没有声音设备或文件时 player 为 null, 各方法什么都不做。
 */
final class MidiPlayer {
	private Player player = null;

	MidiPlayer(String resPath, String mimeType, int loopCount) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(resPath), mimeType);
			player.realize();
			player.prefetch();
			player.setLoopCount(loopCount);
		} catch (Throwable e) {
			player = null;
		}
	}

	final void start() {
		try {
			player.start();
		} catch (Throwable e) {
		}
	}

	/** 停止, 保留位置。 */
	final void stop() {
		try {
			player.stop();
		} catch (Throwable e) {
		}
	}

	/** 音乐恢复: 没在播放时从停下的位置继续。 */
	final void resume() {
		try {
			// Start is called only when the player is not already STARTED.
			if (player.getState() != Player.STARTED)
				player.start();
		} catch (Throwable e) {
		}
	}

	final void close() {
		try {
			player.close();
		} catch (Throwable e) {
		}
	}
}
