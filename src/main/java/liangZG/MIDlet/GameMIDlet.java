/*
 * Entry point that shows MainCanvas and runs its step-by-step loading on the first start only;
 * pausing does nothing.
 */
package liangZG.MIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * 程序入口: 显示 MainCanvas 并执行它的加载步骤 (最后一步启动游戏线程)。
 */
public class GameMIDlet extends MIDlet {
	public static GameMIDlet midlet = null;

	protected void startApp() {
		// 只在第一次启动时加载; 从暂停回来由 MainCanvas.showNotify 处理
		if (midlet != null)
			return;
		midlet = this;
		Display.getDisplay(this).setCurrent(MainCanvas.getInstance());
		// Runs steps 0, 1, 2… in order until handleCommand returns true; the loop body is empty.
		for (int i = 0; !MainCanvas.getInstance().handleCommand(i); i++);
	}

	protected void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}
}
