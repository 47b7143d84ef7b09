/*
 * Routes key presses, ticks and drawing for a fight to whichever screen the state byte selects: 0
 * the menu screen with two soft-key buttons, 1 a result screen, 2 a pause menu drawn over the
 * current screen, 3 the noteScreen purchase board, 4 a fight-over screen. switchState stores the
 * state and, except for 2 and 3, replaces currentScreen. Leaving pause or purchase goes through
 * leaveState(0), which restarts the fight timers that pausing stopped. The button image is loaded
 * only by isDone(1), and render needs it in state 0 or during a transition.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameController implements Renderable, Updatable2 {
	public FightManager fight;

	public MenuScreen menuScreen = null;

	private MissionScreen2 resultScreen = null;

	private Updatable2 currentScreen = null;

	private Updatable2 spareScreen = null;

	/**
	 * Static, so every instance shares one state; onKeyPressed, render and tick all branch on it.
	 */
	public static byte state;

	private MainMenu pauseMenu = null;

	/**
	 * True while the pause menu or purchase board is up; render then also draws button frames 2
	 * and 3.
	 */
	public static boolean inTransition = false;

	private Image buttonImage = null;

	public static boolean showLeftButtons = true;

	public static boolean showRightButtons = true;

	public GameController(FightManager fight) {
		this.fight = fight;
	}

	/**
	 * Id 0 moves to the menu state and returns false; id 1 loads the button strip once; every
	 * other id returns true.
	 */
	public final boolean isDone(int id) {
		switch (id) {
			case 0:
				switchState((byte) 0);
				return false;
			case 1:
				if (buttonImage == null) {
					buttonImage = UiAssets.loadUiImage("button.png");
				}
				break;
		}
		return true;
	}

	public final void switchState(byte id) {
		boolean success = true;
		Updatable2 screen = null;
		inTransition = false;
		switch (id) {
			case 0:
				if (menuScreen == null) {
					menuScreen = new MenuScreen(fight);
				}
				screen = menuScreen;
				break;
			case 1:
				// A new result screen is built on each entry, unlike the menu screen, which is
				// created once and reused.
				this.resultScreen = new MissionScreen2(this);
				screen = this.resultScreen;
				break;
			case 2:
				// Pause leaves currentScreen in place, so it is still drawn and ticked under the
				// menu.
				success = false;
				this.fight.inputEnabled = false;
				pauseMenu = new MainMenu(this);
				ResourceLoader.runScreen(pauseMenu);
				inTransition = true;
				break;
			case 3:
				inTransition = true;
				this.fight.inputEnabled = false;
				MainCanvas.noteScreen.board.open((byte) 2, (byte) 0);
				MainCanvas.noteScreen.setSoundEnabled(true);
				success = false;
				break;
			case 4:
				this.fight.inputEnabled = false;
				screen = new FightOverScreen(this);
				break;
		}
		// States 2 and 3 skip this, so the previous screen keeps running beneath the overlay.
		if (success) {
			ResourceLoader.runScreen(screen);
			currentScreen = screen;
		}
		state = id;
	}

	public final void update() {}

	public final int onKeyPressed(byte key) {
		switch (state) {
			case 1:
			case 4:
				currentScreen.onKeyPressed(key);
				break;

			case 2:
				pauseMenu.onKeyPressed(key);
				break;

			case 3:
				break;

			default:
				boolean pause = false;
				switch (key) {
					case 17:
						pause = true;
						switchState((byte) 2);
						break;

					case 18:
						if (MainCanvas.noteScreen.finished) {
							pause = true;
							switchState((byte) 3);
							break;
						}
						MessageBox mb = new MessageBox();
						mb.show(new String[] { "本功能暂未开通" }, (byte) 0);
						DialogManager.show(mb);

						break;

					default:
						currentScreen.onKeyPressed(key);
						break;
				}

				// Both timers stop so time in the pause menu or purchase board is not counted;
				// leaveState(0) starts them again.
				if (pause) {
					fight.timer.pause();
					if (fight.timerActive) {
						fight.waitTimer.pause();
					}
				}

				break;
		}
		// Always -1, whatever the key or state.
		return -1;
	}

	public final boolean onKeyHeld(byte id) {
		currentScreen.onKeyHeld(id);
		return false;
	}

	public final void tick() {
		// Back to the round once the purchase menu has closed.
		if (state == 3 && MainCanvas.noteScreen.state == 1) {
			fight.inputEnabled = true;
			leaveState((byte) 0);
		}
		// currentScreen keeps ticking in every state, including under the pause menu.
		currentScreen.tick();
	}

	public final void render(GraphicsWrapper painter) {
		currentScreen.render(painter);
		switch (state) {
			case 1:
			case 3:
			case 4:
				break;

			case 2:
				pauseMenu.render(painter);
				break;

			default:
				// Only state 0 shows frames 0 and 1.
				drawButtons(painter, true, 0, true, 1);
				break;
		}

		if (inTransition) {
			drawButtons(painter, showLeftButtons, 2, showRightButtons, 3);
		}

	}

	// anchors: 36 = LEFT | BOTTOM, 40 = RIGHT | BOTTOM
	private final void drawButtons(GraphicsWrapper painter, boolean drawLeft, int leftIndex, boolean drawRight, int rightIndex) {
		if (drawLeft) {
			// The strip holds six equal frames stacked vertically, so each is height/6 tall; the
			// index picks the frame, drawn at a bottom corner.
			painter.drawFrameAt(buttonImage, 0, 236, buttonImage.getWidth(), buttonImage.getHeight() / 6, leftIndex, 36);
		}

		if (drawRight) {
			painter.drawFrameAt(buttonImage, 320, 236, buttonImage.getWidth(), buttonImage.getHeight() / 6, rightIndex, 40);
		}

	}

	/**
	 * currentScreen may be the same object as menuScreen or resultScreen, so one screen can be
	 * passed here twice.
	 */
	public final void release() {
		ResourceLoader.stopScreen(menuScreen);
		ResourceLoader.stopScreen(pauseMenu);
		ResourceLoader.stopScreen(resultScreen);
		ResourceLoader.stopScreen(currentScreen);
		ResourceLoader.stopScreen(spareScreen);
	}

	public final byte getLayer() {
		return 2;
	}

	public final void render(GraphicsWrapper painter, int x, int y) {
		render(painter);
	}

	public final void leaveState(byte id) {
		// Only id 0 does anything beyond storing the state: it restarts the timers and clears the
		// transition flag.
		switch (id) {
			case 0:
				fight.timer.start();
				if (fight.timerActive) {
					fight.waitTimer.start();
				}
				inTransition = false;
				break;
		}
		state = id;
	}

	public final void setInTransition(boolean in) {
		inTransition = in;
	}
}
