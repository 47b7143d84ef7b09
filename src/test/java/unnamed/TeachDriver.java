package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/** Inside the MIDlet: the tutorial's shop and fight scripts, from the new-game question to film 1. */
public class TeachDriver extends Drive {
	/**
	 * Set in tutorial and read by hurryTo, which needs it before its first call.
	 */
	static GameConfig g;

	public static void tutorial() {
		menu();
		key(FIRE);        // 开始游戏
		key(FIRE);        // 新游戏
		key(SOFT_LEFT);   // 删除以前的进度: 是
		key(SOFT_LEFT);   // 是否进入教学关卡？是
		is(-1, GameConfig.currentStage, "tutorial stage");
		g = MainCanvas.gameData;
		awaitBriefing(g);
		for (int i = 0; i < 30 && g.talk.active; i++)
			key(FIRE);
		key(SOFT_RIGHT);  // briefing -> shop, where teachShop.txt starts

		ScriptRunner r = hurryTo(7);   // checkEquipNum:2,2 (渔网弹 = shell 2)
		is(250, g.inventory.getCoins(), "150 coins plus the script's addMoney:100");
		key(SOFT_RIGHT);
		is("先买2发渔网弹再出发吧！", boxText(), "leaving before buying shows the script's message");
		check(MainCanvas.current == g && g.context.screen instanceof ShopScreen, "the shop stays");
		key(FIRE);        // closes the message
		key(RIGHT);       // 渔网弹
		key(FIRE);        // purchase panel
		key(RIGHT);       // 2 of them
		key(FIRE);
		key(FIRE);        // the purchase question: yes
		key(FIRE);        // the purchase message
		is(2, g.inventory.findShell(2).getAmount(), "bought");
		frames(2);
		// String.valueOf lets the check work whatever type command holds, including null.
		check(!"7".equals(String.valueOf(get(r, "command"))), "the gate lets the script on");
		key(SOFT_RIGHT);  // to the fight, where teachFight.txt starts
		for (int t = 0; t < 8000 && !(MainCanvas.current == g && g.screenId == 2); t += FRAME)
			sleep(FRAME);
		check(((Thread) get(MainCanvas.getInstance(), "gameThread")).isAlive(), "game thread alive after the shop");

		r = hurryTo(13);  // checkKey:16 (left soft key, action 17)
		check(!g.fight.inputEnabled, "closeFightUI turned the fight's input off");
		key(SOFT_RIGHT); // wrong; in the fight it would show 本功能暂未开通
		is("请按左软键暂停游戏！", boxText(), "a wrong key shows the script's message, and only that");
		is(13, get(r, "command"), "still waiting for the key");
		key(FIRE);        // closes the message
		key(SOFT_LEFT);
		is(2, GameController.state, "the right key goes on to the pause menu");
		check(!"13".equals(String.valueOf(get(r, "command"))), "checkKey passed");
		key(SOFT_RIGHT);  // back to the round (checkEvent:0)

		hurryTo(12);      // ... switchGame:1
		hub(3);
		check(FilmManager.filmPlayed, "film 1 plays");
		is(1, GameConfig.currentStage, "the real game starts at stage 1");
	}

	/** A runner released between fetching and running a line ends on the next update. */
	public static void releaseMidLine() {
		ScriptRunner r = new ScriptRunner(null);
		r.loadScript("/res/data/teachShop.txt");
		r.update();
		// One update fetches a line without running it yet.
		is(1, r.state, "a line fetched");
		r.release();
		r.update();
		is(4, r.state, "ended");
	}

	/** Lets the script run, ending its tips, flashes and delays at once, until it waits at command cmd (12: ends). */
	static ScriptRunner hurryTo(int cmd) {
		// Bounded at 30 s so a script that never reaches cmd fails rather than hangs.
		for (int t = 0; t < 30000; t += FRAME) {
			ScriptRunner r = (ScriptRunner) get(g.teach, "textPlayer");
			// A missing runner counts as reached only when waiting for 12, the end; otherwise
			// polling goes on.
			if (r == null ? cmd == 12 : String.valueOf(cmd).equals(String.valueOf(get(r, "command")))
					&& (r.state == 5 || r.state == 4))
				return r;
			if (r != null) {
				set(r, "waitStart", new Long(0));
				for (Enumeration e = ((Hashtable) get(r, "entities")).elements(); e.hasMoreElements();) {
					Object o = e.nextElement();
					if (o instanceof Box)
						set(o, "startMillis", new Long(0));
				}
			}
			sleep(FRAME);
		}
		throw new AssertionError("script did not reach command " + cmd);
	}

	static String boxText() {
		MessageBox b = (MessageBox) get(new DialogManager(), "box");
		return b != null && b.visible ? new String(((RichText[]) get(b, "texts"))[0].chars) : null;
	}
}
