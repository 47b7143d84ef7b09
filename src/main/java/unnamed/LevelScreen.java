package unnamed;

/**
 * 选关界面 (MenuScreen2 子状态 1): 显示当前选中的关卡 GameConfig.currentStage (共 30 关),
 * 超过 maxStage 的关卡标为未开启。按键由 MenuScreen2 自己处理。
 */
final class LevelScreen implements Updatable2 {
	public int maxStage;
	public boolean changed;   // 选择变了, 下一帧刷新

	LevelScreen(GameConfig game) {
	}

	public final boolean isDone(int step) {
		return true;
	}

	/** 每帧调用。 */
	public final void update() {
		// Cleared on every call, so changed holds only for the frame it was set in.
		this.changed = false;
	}

	public final void render(GraphicsWrapper g) {
		// under the menu's dialog line (MenuScreen2 draws the lock message below the title)
		Draw.drawPanel(g, 60, 130, 200, 96);
		g.setColor(UiAssets.brownColor);
		g.drawText("选择关卡", 160, 136, 17);
		// Anchor 17 is TOP|HCENTER, centred on the 320 px screen.
		g.drawText("< 第" + GameConfig.currentStage + "关 / 30 >", 160, 160, 17);
		if (GameConfig.currentStage > this.maxStage)
			g.drawText("未开启", 160, 184, 17);
	}

	public final void release() {
	}

	public final void tick() {
	}

	public final int onKeyPressed(byte key) {
		return -1;
	}

	public final boolean onKeyHeld(byte key) {
		return false;
	}
}
