/*
 * Runs the game's front-end menus as one shared state machine: the byte field state picks the
 * branch that tick, render and onKeyPressed take, and applyState switches states, hides the corner
 * buttons and loads what the new state needs. isDone is called with phases 0, 1 and 2 to load art,
 * read the saved unlock level and apply any state queued by setPending, and it returns true once
 * the phase is past 2. Keys flow from onKeyPressed to per-state handlers, but while showDialog is
 * set every key goes to handleConfirmKey instead. update drops the loaded images and sprites, so
 * phase 0 of isDone must run again before render draws them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import liangZG.MIDlet.GameMIDlet;

public final class MenuScreen2 implements Updatable2 {
	/**
	 * The constructor is private, so every caller shares this instance through getInstance.
	 */
	private static final MenuScreen2 instance = new MenuScreen2();
	/**
	 * Cursor row on the main menu, 0 to 6; moveMenuCursor passes it to changeState, so row n opens
	 * state n.
	 */
	private byte menuIndex = 0;
	/**
	 * 7 has no branch of its own, so it takes the default branches, which show the main menu.
	 */
	private byte state = 7;

	/**
	 * Queued by setPending and applied once, in phase 1 of isDone.
	 */
	private byte pendingState;
	private byte pendingArg;
	private boolean hasPendingState = false;

	/**
	 * Shared by two states: the submenu row in state 0 (0 to 2), and the music choice in state 4
	 * (0 on, 1 off).
	 */
	private byte optionIndex;
	/**
	 * -1 means plain submenu, 0 the new-game prompt, 1 level select.
	 */
	private byte subState = -1;
	private byte stageIndex;
	private boolean drawBackground = false;
	private boolean showClouds = true;
	private boolean confirmedTutorial = false;
	private boolean introDone = false;
	/**
	 * Start time of the intro frame now on screen; tick moves it forward by the elapsed time.
	 */
	private long introTime;
	private Image[] introFrames = null;
	private int introFrameIndex;
	private Image background = null;
	private Image titleImage = null;
	private Image menuWords = null;
	private Image menuWordsSelected = null;
	private Image menuPointer = null;
	private Image tipButton = null;

	private Image buttonImage = null;
	private LevelScreen levelScreen = null;
	private Cloud[] clouds = null;
	private String[] introTexts = null;
	private WorldScene helpScreen = null;
	private String[] musicOptions;
	private Sprite2 titleSprite = null;
	private Sprite2 fishSprite = null;
	private boolean showLeftButton = false;
	private boolean showRightButton = false;
	private boolean showDialog;
	private String dialogText = null;
	/**
	 * Set when a stage is picked from level select; every applyState clears it.
	 */
	public static boolean isLevelPlaying = false;

	private MenuScreen2() {
	}

	public static final MenuScreen2 getInstance() {
		return instance;
	}

	/**
	 * Returns false for phases 0 to 2 so the caller keeps stepping, and true for any later phase.
	 */
	public final boolean isDone(int phase) {
		switch (phase) {
		case 0:
			// Load menu background and title art.
			Image background = ResourceLoader.createImage("/res/map/back.png");
			// Copies the map background into a new image 240 rows high, anchored top-left (20 is
			// Graphics.TOP | Graphics.LEFT), so taller art is cut at 240.
			this.background = Image.createImage(background.getWidth(), 240);
			Graphics graphics = this.background.getGraphics();
			graphics.drawImage(background, 0, 0, 20);
			this.titleImage = ResourceLoader.getCachedImage("/res/menu/title.png");
			this.menuWords = ResourceLoader.createImage("/res/menu/menuWords.png");
			this.menuWordsSelected = ResourceLoader.createImage("/res/menu/menuWordsSelect.png");
			this.menuPointer = ResourceLoader.createImage("/res/menu/menuPoint.png");
			this.buttonImage = UiAssets.loadUiImage("button.png");
			this.showClouds = true;
			this.clouds = new Cloud[3];
			this.clouds[0] = new Cloud(ResourceLoader.createImage("/res/menu/cloud2.png"));
			this.clouds[1] = new Cloud(ResourceLoader.createImage("/res/menu/cloud3.png"));
			this.clouds[2] = new Cloud(ResourceLoader.createImage("/res/menu/cloud4.png"));
			return false;
		case 1:
			// Runs before the queued state is applied so that state 1's progress check sees the
			// loaded unlock level.
			loadSaveData();
			// Restore the requested menu state if one was queued.
			if (this.hasPendingState) {
				applyState(this.pendingState, this.pendingArg);
				this.hasPendingState = false;
			}

			return false;
		case 2:
			MusicPlayer.isPlaying("menu");
			return false;
		}
		return true;
	}

	private final void changeState(byte state) {
		applyState(state, (byte) -1);
	}

	public final void setPending(byte state, byte arg) {
		this.pendingState = state;
		this.pendingArg = arg;
		this.hasPendingState = true;
	}

	/**
	 * Clears the level flag and both corner buttons first, so each branch starts with them off and
	 * turns them on only where it needs them.
	 */
	private final void applyState(byte state, byte arg) {
		isLevelPlaying = false;
		this.showLeftButton = false;
		this.showRightButton = false;

		switch (state) {
		// Intro: input stays off until tick has shown both logo frames.
		case -1 :
			// Start the intro logo sequence and disable input while it plays.
			this.introFrames = new Image[] {
					ResourceLoader.createImage("/res/menu/logoSp.png"),
					ResourceLoader.createImage("/res/menu/logoCp.png")
			};
			this.introTime = System.currentTimeMillis();
			MusicPlayer.setMusicOn(false);
			this.drawBackground = false;
			this.introTexts = new String[] { "\u662f\u5426\u5f00\u542f\u97f3\u4e50", "（建议关闭音乐，使游戏更流畅！）", "是", "否" };
			MainCanvas.setInputEnabled(false);
			break;
		// States 2 and 6 are yes/no prompts drawn by Draw.drawMessage and answered in
		// onKeyPressed.
		case 2 :
			this.drawBackground = false;
			this.dialogText = "是否进入QQ游戏中心？";
			break;
		case 3 :
		case 5 :
			// The tip button and help scene are built once and reused whenever state 3 or 5 opens
			// again.
			if (this.tipButton == null) {
				this.tipButton = ResourceLoader.getCachedImage("/res/ui/tipButton.png");
			}

			if (this.helpScreen == null) {
				this.helpScreen = new WorldScene();
				this.helpScreen.loadLayout("/res/menu/menuHelp.txt");
				// The help area stops half a tip button above 215; a 40-pixel-high button, for
				// example, gives 215 - 20 = 195.
				this.helpScreen.setBounds(10, 10, 300, 215 - this.tipButton.getHeight() / 2);
			}

			// One help scene serves both states; the state number is passed in as its command.
			this.helpScreen.handleCommand(state);
			this.drawBackground = false;
			break;
		case 6 :
			this.drawBackground = false;
			this.dialogText = "是否确定离开游戏？";
			break;
		// Every other state draws the background and makes sure the menu music is going.
		default :
			this.drawBackground = true;
			if (!MusicPlayer.isPlaying("menu")) {
				MusicPlayer.start();
			}

			// Per-state button setup and any one-time resource allocation.
			switch (state) {
			case 0 :
				this.showLeftButton = true;
				this.showRightButton = true;
				enterSubState(arg);
				break;
			case 1 :
				// Continue only works when save data and stage progress exist.
				if (RecordStoreHelper.loadGame(0) != null && GameConfig.currentStage != -1
						&& (GameConfig.currentStage > 1 || GameConfig.unlockedStage > 1)) {
					MainCanvas.enterGame();
				} else {
					// The state still becomes 1, and handleConfirmKey sends either key 17, 19 or
					// 18 back to state 7.
					this.dialogText = "没有存储，暂时无法继续!";
					this.showDialog = true;
				}
				break;
			case 4 :
				this.showLeftButton = true;
				this.showRightButton = true;
				if (this.musicOptions == null) {
					this.musicOptions = new String[] { "音乐开", "音乐关" };
				}

				// The default is 1 (off), and it moves to 0 only when music is on, matching the
				// order of musicOptions.
				this.optionIndex = 1;
				if (MusicPlayer.isMusicOn()) {
					this.optionIndex = 0;
				}
				break;
			case 8 :
				// Title animation: input stays off until tick sees the fish sprite reach its last
				// part.
				MainCanvas.setInputEnabled(false);
				createTitleSprites();
				break;
			}
			break;
		}
		// Assigned last, so the branches above still see the previous state in this.state.
		this.state = state;
	}

	private final void createTitleSprites() {
		this.titleSprite = new Sprite2(ResourceLoader.readResource("/res/menu/title.sprite", false), this.titleImage);
		// Both sprites sit at 160, 120, the centre of the 320 by 240 screen.
		this.titleSprite.setPosition(160, 120);
		this.fishSprite = new Sprite2(
				ResourceLoader.readResource("/res/menu/fishAction.sprite", false),
				ResourceLoader.createImage("/res/menu/fishAction.png")
		);
		this.fishSprite.setPosition(160, 120);
	}

	/**
	 * Called from changeState with -1, this only resets optionIndex and subState; 0 opens the
	 * new-game warning, and 1 opens level select with the clouds stopped.
	 */
	private final void enterSubState(byte arg) {
		this.optionIndex = 0;
		switch (arg) {
		case 0 :
			this.dialogText = "新游戏会删除以前的游戏进度，是否继续？";
			this.showDialog = true;
			this.confirmedTutorial = false;
			break;
		case 1 :
			this.showClouds = false;
			// stageIndex runs from 0, while stage numbers run from 1.
			GameConfig.currentStage = this.stageIndex + 1;
			this.levelScreen = new LevelScreen(null);
			ResourceLoader.runScreen(this.levelScreen);
			// The stage limit is set after runScreen hands the screen over.
			this.levelScreen.maxStage = GameConfig.unlockedStage;
			break;
		}
		this.subState = arg;
	}

	/**
	 * Does its work only while unlockedStage is still -1. With no record it sets 1; otherwise it
	 * reads the record's first byte. After an IOException the value stays -1, so the next call
	 * reads again.
	 */
	private final void loadSaveData() {
		if (GameConfig.unlockedStage != -1) {
			return;
		}

		byte[] data;
		if ((data = RecordStoreHelper.loadGame(0)) == null) {
			GameConfig.unlockedStage = 1;
			return;
		}

		DataInputStream input = new DataInputStream(new ByteArrayInputStream(data));

		try {
			GameConfig.unlockedStage = input.readByte();
			input.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void tick() {
		switch (this.state) {
		case -1 :
			if (!this.introDone) {
				long elapsedTime;
				// Integer seconds: 1999 ms gives 1 and no advance. With two frames, index 0
				// becomes 1 after 2 s, and after 2 more s it reaches 2, which clamps to 1 and ends
				// the intro.
				if ((elapsedTime = System.currentTimeMillis() - this.introTime) / 1000L >= 2L) {
					this.introFrameIndex++;
					if (this.introFrameIndex >= this.introFrames.length) {
						// Keep the final frame and hand control back to normal menu interaction.
						this.introFrameIndex = this.introFrames.length - 1;
						this.introDone = true;
						MainCanvas.setInputEnabled(true);
					}

					// Adding the elapsed time sets introTime to now, so the next frame is timed
					// from this moment.
					this.introTime += elapsedTime;
				}
			}
			break;
		case 0 :
			switch (this.subState) {
			case 1 :
				this.levelScreen.update();
				break;
			}
			break;
		case 8 :
			// The fish animation alone decides when state 8 ends; the title sprite just stops
			// stepping at its last part.
			if (this.titleSprite.currentPart < this.titleSprite.getPartCount() - 1) {
				this.titleSprite.tick();
			}

			if (this.fishSprite.currentPart < this.fishSprite.getPartCount() - 1) {
				this.fishSprite.tick();
			} else {
				changeState((byte) 7);
				MainCanvas.setInputEnabled(true);
			}
			break;
		}

		// Clouds move in every state while showClouds is set; phase 0 of isDone sets it and level
		// select clears it.
		if (this.showClouds) {
			for (int i = this.clouds.length - 1; i >= 0; i--) {
				this.clouds[i].update();
			}
		}
	}

	public final void render(GraphicsWrapper painter) {
		painter.setColor(16777215);
		if (this.drawBackground) {
			painter.setClip(0, 0, 320, 240);
			painter.drawImage(this.background, 0, 0, 0);
			renderClouds(painter);
			// Title art stays hidden during the intro and the title animation.
			if (this.state != 8 && this.state != -1) {
				// The shift binds after the subtraction, so the title is centred: a width of 200
				// gives (320 - 200) >> 1 = 60.
				painter.drawImage(this.titleImage, 320 - this.titleImage.getWidth() >> 1, 20, 0);
			}
		}

		// State 0 shows submenu rows 6 to 8 with optionIndex; state 7 and the other default states
		// show rows 0 to 6 with menuIndex.
		switch (this.state) {
		case -1 :
			renderIntro(painter);
			break;
		case 0 :
			switch (this.subState) {
			case 1 :
				renderLevelSelect(painter);
				break;
			default :
				renderMenu(painter, 6, 8, this.optionIndex);
				break;
			}
			break;
		case 2 :
		case 6 :
			Draw.drawMessage(painter, this.dialogText);
			break;
		case 3 :
		case 5 :
			Draw.drawPanel(painter, 0, 0, 320, 240);
			painter.setColor(0);
			this.helpScreen.render(painter);
			painter.drawFrameAt(
					this.tipButton, 310, 230,
					this.tipButton.getWidth(), this.tipButton.getHeight() >> 1, 1, 40
			);
			break;
		case 4 :
			// Button width is the text width plus padding on each side, and it is centred in 320.
			int textX = painter.getFont().stringWidth(this.musicOptions[this.optionIndex]) + 2 * TextMetrics.padX;
			Draw.drawButtonText(painter, this.musicOptions[this.optionIndex], 320 - textX >> 1, 120, textX, 2 * TextMetrics.lineHeight, UiAssets.brownColor);
			break;
		case 8 :
			this.titleSprite.render(painter);
			this.fishSprite.render(painter);
			break;
		default :
			renderMenu(painter, 0, 6, this.menuIndex);
			break;
		}

		if (this.showDialog) {
			// The dialog text starts 10 pixels below the title's bottom edge, in a 160-wide column
			// centred at x 80.
			Draw.drawWrappedText(painter, this.dialogText, 80, 30 + this.titleImage.getHeight() + 10, 160, UiAssets.brownColor);
		}

		renderOverlays(painter);
	}

	private final void renderClouds(GraphicsWrapper painter) {
		if (!this.showClouds) {
			return;
		}

		for (int i = this.clouds.length - 1; i >= 0; i--) {
			this.clouds[i].render(painter);
		}
	}

	/**
	 * menuWords is a strip of 10 rows of equal height, each one an item label. Rows are spaced a
	 * row height plus 2 apart, starting at 30 + title height - 10. startIndex and endIndex are
	 * inclusive, and selectedIndex counts from startIndex.
	 */
	private final void renderMenu(GraphicsWrapper painter, int startIndex, int endIndex, int selectedIndex) {
		int menuLength;
		int index;
		int offsetY;
		int menuX = 320 - this.menuWords.getWidth() >> 1;

		for (menuLength = 0; menuLength <= endIndex - startIndex; menuLength++) {
			// Only a range of more than 4 rows, which is the main menu's 0 to 6, is remapped: item
			// 2 uses strip row 9 and items 3 to 6 use rows 2 to 5, giving frames 0, 1, 9, 2, 3, 4,
			// 5. The submenu's 6 to 8 stay as they are.
			if ((index = menuLength + startIndex) >= 2 && endIndex - startIndex > 4) {
				if (index == 2) {
					index = 9;
				} else {
					index--;
				}
			}

			offsetY = 30 + this.titleImage.getHeight() - 10 + menuLength * (this.menuWords.getHeight() / 10 + 2);
			painter.drawFrameAt(
					this.menuWords, menuX, offsetY,
					this.menuWords.getWidth(), this.menuWords.getHeight() / 10, index, 0
			);
		}

		offsetY = 30 + this.titleImage.getHeight()
				- 10
				+ selectedIndex * (this.menuWords.getHeight() / 10 + 2);
		// The pointer sits 10 pixels left of the labels, centred on the selected row's height.
		painter.drawImage(this.menuPointer, menuX - 10, offsetY + (this.menuWords.getHeight() / 10 - this.menuPointer.getHeight()) / 2, 24);
		// Applies the same remapping so the highlighted label matches the frame drawn in the loop
		// above.
		if ((index = selectedIndex + startIndex) >= 2 && endIndex - startIndex > 4) {
			if (index == 2) {
				index = 9;
			} else {
				index--;
			}
		}

		painter.drawFrameAt(
				this.menuWordsSelected, menuX, offsetY,
				this.menuWords.getWidth(), this.menuWords.getHeight() / 10, index, 0
		);
	}

	private final void renderIntro(GraphicsWrapper painter) {
		if (!this.introDone) {
			// The first logo and the second are drawn on different fill colours, each centred on
			// screen.
			if (this.introFrameIndex == 0) {
				painter.setColor(16748544);
			} else {
				painter.setColor(0);
			}

			painter.fillRect(0, 0, 320, 240);
			painter.drawImage(
					this.introFrames[this.introFrameIndex],
					320 - this.introFrames[this.introFrameIndex].getWidth() >> 1,
					240 - this.introFrames[this.introFrameIndex].getHeight() >> 1,
					0
			);
		} else {
			painter.setColor(12632256);
			// Starts the music question so that its three text lines are centred vertically.
			int startY = 240 - 3 * TextMetrics.lineHeight >> 1;
			painter.drawText(this.introTexts[0], 320 - painter.getFont().stringWidth(this.introTexts[0]) >> 1, startY, 0);
			int desX = 10;
			// The explanation line is centred when it is narrower than 300 and starts at x 10
			// otherwise.
			if (painter.getFont().stringWidth(this.introTexts[1]) < 300) {
				desX = 300 - painter.getFont().stringWidth(this.introTexts[1]) >> 1;
			}

			painter.drawWrappedText(this.introTexts[1], desX, startY + TextMetrics.lineHeight, 300, -1);
			painter.drawText(this.introTexts[2], 5, 235, 36);
			painter.drawText(this.introTexts[3], 315, 235, 40);
		}
	}

	private final void renderLevelSelect(GraphicsWrapper painter) {
		this.levelScreen.render(painter);
	}

	/**
	 * buttonImage holds 6 rows: row 2 is drawn at the bottom-left corner (0, 240) and row 3 at the
	 * bottom-right (320, 240).
	 */
	private final void renderOverlays(GraphicsWrapper painter) {
		if (this.showLeftButton) {
			painter.drawFrameAt(this.buttonImage, 0, 240,
					this.buttonImage.getWidth(), this.buttonImage.getHeight()
							/ 6, 2, 36);
		}

		if (this.showRightButton) {
			painter.drawFrameAt(this.buttonImage, 320, 240,
					this.buttonImage.getWidth(), this.buttonImage.getHeight()
							/ 6, 3, 40);
		}
	}

	public final void release() {
	}

	/**
	 * Returns -1 when a dialog takes the key or the intro ignores it, and -2 otherwise.
	 */
	public final int onKeyPressed(byte key) {
		// Confirmation dialogs consume input before normal menu handling runs.
		if (this.showDialog) {
			handleConfirmKey(key);
			return -1;
		}

		switch (this.state) {
		case -1 :
			switch (key) {
			// Only keys 17 and 18 leave the intro; both start the title animation, and 17 also
			// turns music on.
			case 17 :
				MusicPlayer.setMusicOn(true);
				MusicPlayer.start();
				break;
			case 18 :
				MusicPlayer.setMusicOn(false);
				break;
			default :
				return -1;
			}

			changeState((byte) 8);
			break;
		case 0 :
			handleMenuKey(key);
			break;
		case 1 :
			handleBackKey(key);
			break;
		case 2 :
			switch (key) {
			case 17 :
				PlatformLink link = new PlatformLink(GameMIDlet.midlet);

				try {
					this.drawBackground = true;
					// state is set directly here, not through applyState, so drawBackground has to
					// be set by hand.
					this.state = 7;
					GameMIDlet.midlet.platformRequest(link.getUrl());
				} catch (ConnectionNotFoundException e) {
					e.printStackTrace();
				}
				break;
			case 18 :
				this.drawBackground = true;
				this.state = 7;
				break;
			}
			break;
		case 3 :
		case 5 :
			// Key 18 leaves help; any other key goes to the help scene.
			if (key == 18) {
				changeState((byte) 7);
				this.helpScreen.release();
			} else {
				this.helpScreen.onKeyPressed(key);
			}
			break;
		case 4 :
			handleMusicKey(key);
			break;
		case 6 :
			switch (key) {
			case 17 :
				MainCanvas.exitGame();
				break;
			case 18 :
				this.drawBackground = true;
				this.state = 7;
				break;
			}
			break;
		default :
			moveMenuCursor(key);
			break;
		}

		return -2;
	}

	/**
	 * A new-game confirm first turns the warning into the tutorial question, and a second confirm
	 * enters the tutorial with stage -1. That return leaves the dialog open; every other 17 or 19
	 * falls through to the 18 branch and closes it.
	 */
	private final void handleConfirmKey(byte key) {

		switch (key) {
		case 17 :
		case 19 :
			switch (this.state) {
			case 0 :
				switch (this.subState) {
				case 0 :
					if (!this.confirmedTutorial) {
						this.dialogText = "是否进入教学关卡？";
						this.confirmedTutorial = true;
					} else {
						GameConfig.currentStage = -1;
						MainCanvas.enterTeach();
					}
					return;
				}
				break;
			}

		// In state 0, before the tutorial question, this only closes the warning; after it, this
		// starts a new game without the tutorial.
		case 18 :
			switch (this.state) {
			case 0 :
				// Declining after the tutorial question has been asked starts the new game without
				// the tutorial.
				if (this.confirmedTutorial) {
					MainCanvas.enterNewGame();
				}
				break;
			case 1 :
				changeState((byte) 7);
				break;
			}

			this.showDialog = false;
		}
	}

	/**
	 * Confirm opens the state with the same number as the row, then falls into cycleIndex, which
	 * leaves the index alone for keys 17 and 19. The returned value is not used by onKeyPressed.
	 */
	private final int moveMenuCursor(byte key) {
		switch (key) {
		case 17 :
		case 19 :
			changeState(this.menuIndex);
		default :
			this.menuIndex = cycleIndex(key, this.menuIndex, (byte) 6);
			return -2;
		}
	}

	private final void handleMenuKey(byte key) {
		switch (this.subState) {
		case 1 :
			handleLevelKey(key);
			break;
		default :
			switch (key) {
			case 17 :
			case 19 :
				switch (this.optionIndex) {
				// Rows 0 and 1 re-enter state 0 with that row as subState; row 2 starts the fight
				// manager at stage 0.
				case 0 :
				case 1 :
					applyState(this.state, this.optionIndex);
					break;
				case 2 :
					GameConfig.currentStage = 0;
					MainCanvas.enterFightManager();
					break;
				}
				return;
			case 18 :
				break;
			default :
				this.optionIndex = cycleIndex(key, this.optionIndex, (byte) 2);
				return;
			}

			// Leaving from row 2 resets currentStage to -1 while no more than stage 1 is unlocked.
			if (GameConfig.unlockedStage <= 1 && this.optionIndex == 2) {
				GameConfig.currentStage = -1;
			}

			this.optionIndex = 0;
			changeState((byte) 7);
			// Set by hand because changeState(7) takes applyState's default branch, which leaves
			// subState as it is.
			this.subState = -1;
			break;
		}
	}

	private final void handleLevelKey(byte key) {
		switch (key) {
		case 17 :
		case 19 :
			// A stage can be picked only up to the unlock level: with 3 unlocked, stageIndex 4
			// gives stage 5, which shows the notice instead.
			if (GameConfig.currentStage <= GameConfig.unlockedStage) {
				isLevelPlaying = true;
				MainCanvas.enterShop();
			} else {
				this.showDialog = true;
				this.dialogText = "只有在正常游戏模式通过的关卡才能开启！";
			}
			break;
		case 18 :
			if (GameConfig.unlockedStage <= 1) {
				GameConfig.currentStage = -1;
			}

			this.stageIndex = 0;
			// Re-entering state 0 with -1 closes level select and goes back to the submenu rows.
			applyState(this.state, (byte) -1);
			break;
		default :
			this.levelScreen.changed = true;
			// This gives 30 stages. stageIndex runs from 0 to 29, so the current stage runs from 1
			// to 30.
			this.stageIndex = cycleIndex(key, this.stageIndex, (byte) 29);
			GameConfig.currentStage = this.stageIndex + 1;
			break;
		}
	}

	private final void handleBackKey(byte key) {
		switch (key) {
		case 18 :
			this.state = 7;
			break;
		default :
			break;
		}
	}

	/**
	 * Keys 13 and 15 step down and keys 14 and 16 step up, wrapping within 0 to maxIndex
	 * inclusive. With maxIndex 6, 0 steps down to 6 and 6 steps up to 0. Any other key returns the
	 * index unchanged.
	 */
	private final byte cycleIndex(byte key, byte index, byte maxIndex) {
		switch (key) {
		case 13 :
		case 15 :
			index--;
			if (index < 0) {
				index = maxIndex;
			}
			break;
		case 14 :
		case 16 :
			index++;
			if (index > maxIndex) {
				index = 0;
			}
		}

		return index;
	}

	/**
	 * Each confirm flips optionIndex and the music flag together: on (0) becomes 1, playback
	 * stops, and the flag turns off. The reverse turns the flag on and resumes.
	 */
	private final void handleMusicKey(byte key) {
		switch (key) {
		case 17 :
		case 19 :
			this.optionIndex++;
			this.optionIndex %= 2;
			if (MusicPlayer.isMusicOn()) {
				MusicPlayer.stop();
			}

			MusicPlayer.setMusicOn(!MusicPlayer.isMusicOn());
			if (MusicPlayer.isMusicOn()) {
				MusicPlayer.resume();
			}
			break;
		case 18 :
			this.state = 7;
			this.showLeftButton = false;
			this.showRightButton = false;
			break;
		}
	}

	public final boolean onKeyHeld(byte key) {
		return false;
	}

	/**
	 * Despite the name, this tears down the menu: it goes back to state 7 and drops the images,
	 * sprites, clouds and level screen. The button and tip images, help scene and music labels are
	 * kept.
	 */
	public final void update() {
		this.state = 7;
		this.menuIndex = 0;
		this.introTexts = null;
		this.menuWords = null;
		this.menuPointer = null;
		this.background = null;
		this.titleImage = null;
		this.menuWordsSelected = null;
		this.fishSprite = null;
		this.titleSprite = null;
		if (this.clouds != null) {
			for (int i = 0; i < this.clouds.length; i++) {
				this.clouds[i].release();
				this.clouds[i] = null;
			}
		}

		this.clouds = null;
		if (this.levelScreen != null) {
			this.levelScreen.release();
		}

		this.levelScreen = null;
		this.confirmedTutorial = false;
		this.showDialog = false;
	}
}
