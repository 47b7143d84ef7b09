/*
 * Translates MIDP key input into the game's one-byte action codes from three sources: raw key
 * codes, game actions and per-frame key-state bits. Anything unmapped gives 0.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * 按键码到动作码: 1-10 数字键 0-9, 11 *, 12 #, 13-16 上下左右, 17/18 左右软键, 19 确定, 0 无。
 */
final class KeyMapper {

	private KeyMapper() {
	}

	static final byte fromKeyCode(int keyCode) {
		// This works because KEY_NUM0 to KEY_NUM9 are consecutive codes, so KEY_NUM5 gives 6.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)
			return (byte) (keyCode - Canvas.KEY_NUM0 + 1);
		switch (keyCode) {
		case Canvas.KEY_STAR:
			return 11;
		case Canvas.KEY_POUND:
			return 12;
		case -6: // 左软键
			return 17;
		case -7: // 右软键
			return 18;
		}
		return 0;
	}

	static final byte fromGameAction(int gameAction) {
		switch (gameAction) {
		case Canvas.UP:
			return 13;
		case Canvas.DOWN:
			return 14;
		case Canvas.LEFT:
			return 15;
		case Canvas.RIGHT:
			return 16;
		case Canvas.FIRE:
			return 19;
		}
		return 0;
	}

	/** 每帧按住的键, 取第一个按下的方向/确定键。 */
	static final byte fromKeyStates(int states) {
		// The checks run in a fixed order, so up wins over down, left, right and fire when several
		// keys are held.
		if ((states & GameCanvas.UP_PRESSED) != 0)
			return 13;
		if ((states & GameCanvas.DOWN_PRESSED) != 0)
			return 14;
		if ((states & GameCanvas.LEFT_PRESSED) != 0)
			return 15;
		if ((states & GameCanvas.RIGHT_PRESSED) != 0)
			return 16;
		if ((states & GameCanvas.FIRE_PRESSED) != 0)
			return 19;
		return 0;
	}
}
