/*
 * Runs the shop: a grid of item icons with a bobbing cursor, a scrolling purchase panel for
 * picking a quantity and buying, and a full-screen prompt about leaving the game. isDone(0) and
 * isDone(1) load the items, coins and images before anything is drawn. onKeyPressed routes keys by
 * state, but an open message box takes each key before the state does. tick animates the role
 * actor and the cursor, render draws by state, and onConfirm and onCancel answer the guide dialog
 * that showGuide opens.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Shop screen: a grid of items to pick from and a panel to choose the
 * amount and buy.
 */
public final class ShopScreen extends Box implements Updatable2, KeyListener {
	private GameContext game;
	/**
	 * These are the shop's item ids. itemIds[selectedIndex] indexes both DataLoader.shells and the
	 * frames of equipIcon.
	 */
	private byte[] itemIds = null;
	private Image equipIcon = null;
	private Image titleWords = null;
	private Image moneyDigits = null;
	private Image shopPointIcon = null;
	private Image missionPointIcon = null;
	private SpriteActor roleActor = null;
	/**
	 * Counts the icon cells that fit across the width; the grid layout and the row moves divide by
	 * it.
	 */
	private int columns;
	private int money;
	// 0: item grid, 1: purchase panel, 3: leave-game confirmation
	public byte state;
	private int wordsX;
	private int tick;
	/**
	 * tick flips this between 3 and -3, and both cursor icons shift by it.
	 */
	private int bobOffset = 3;
	private String confirmText = null;
	private MessageBox messageBox = null;
	/**
	 * While true, onKeyPressed sends each key to messageBox, and render draws the box on top.
	 */
	private boolean confirmPending = false;
	/**
	 * This is static: showGuide clears it, while onCancel and each paintShop set it again.
	 */
	public static boolean inputEnabled = true;
	private ScrollView missionPanel = null;
	private FrameSprite itemIconSprite = null;
	private NumberSprite countSprite = null;
	private FrameSprite priceSprite = null;
	private MessagePanel titleText = null;
	private FrameSprite totalSprite = null;
	private Image tipButtonImage = null;
	private Image buttonImage = null;
	private ItemInfo selectedItem = null;
	private int selectedIndex;
	/**
	 * Holds the quantity in the purchase panel. It stays between 1 and countSprite.maxValue, and
	 * when raised it stops where count * price would exceed money.
	 */
	private int count = 1;

	public ShopScreen(final GameContext game) {
		this.game = game;
	}

	/**
	 * Loads the screen in two steps. Index 0 reads the items and coins and shows the first item's
	 * name; index 1 loads the images and the role actor. Any other index reports that loading is
	 * finished.
	 */
	public final boolean isDone(final int index) {
		switch (index) {
		case 0:
			itemIds = game.game.mission.getItemIds();
			money = game.game.inventory.getCoins();
			messageBox = new MessageBox();
			// itemIds must not be empty, because entry 0 is read here.
			selectedItem = DataLoader.shells[itemIds[0]];
			Draw.showText(new RichText(selectedItem.name), 20, 40, 280, 60);
			return false;
		case 1:
			equipIcon = UiAssets
					.loadMapImage("equipIcon.png");
			// The icon sheet holds 12 frames side by side, so 30-pixel cells on a width of 240
			// give 8 columns.
			columns = width / (equipIcon.getWidth() / 12);
			moneyDigits = UiAssets
					.loadUiImage("numMoney.png");
			titleWords = UiAssets
					.loadUiImage("tmWords.png");
			shopPointIcon = ResourceLoader
					.createImage("/res/ui/shopPoint.png");
			missionPointIcon = ResourceLoader
					.createImage("/res/ui/missionPoint.png");
			tipButtonImage = UiAssets
					.loadUiImage("tipButton.png");
			buttonImage = UiAssets
					.loadUiImage("button.png");
			roleActor = new SpriteActor("/res/role/wolf");
			roleActor.setPosition(roleActor.getWidth() >> 1, 230);
			// Right-aligns the label and the digits against x = 320 with a 10-pixel margin. The
			// label is a third of tmWords and each digit is a tenth of numMoney, so 150 coins with
			// 12-pixel digits take 36 pixels.
			wordsX = 320 - titleWords.getWidth() / 3
					- Integer.toString(money).length()
					* moneyDigits.getWidth() / 10 - 10;
			game.game.teach.isDone(0);
			return false;
		default:
			return true;
		}
	}

	/**
	 * Money is re-read before each switch. State 1 also builds or refreshes the purchase panel for
	 * the selected item.
	 */
	public final void setState(final byte textState) {
		money = game.game.inventory.getCoins();
		switch (textState) {
		case 1:
			buildMissionPanel();
			break;
		}
		state = textState;
	}

	private final void buildMissionPanel() {
		// The widget tree is built once and reused. Later calls reset it and swap in the selected
		// item's icon, text and prices.
		if (missionPanel == null) {
			missionPanel = new ScrollView();
			missionPanel.setBounds(40, 30, 240, 180);
			Image wordsImage = ResourceLoader
					.createImage("/res/ui/missionWords.png");
			FrameSprite wordsSprite = new FrameSprite(wordsImage, wordsImage
					.getWidth(), wordsImage.getHeight() / 9, 2);
			wordsSprite.setOffset(0, 3);
			missionPanel.setChild(wordsSprite);

			Image segmentImage = UiAssets.loadUiImage("seqment.png");
			TiledImage segmentTile = new TiledImage(segmentImage, segmentImage
					.getWidth() / 3, segmentImage.getHeight());
			wordsSprite.setChild(segmentTile);

			titleText = new MessagePanel(new RichText(selectedItem.description
					+ "：" + selectedItem.name));
			titleText.setOffset(5, 0);
			segmentTile.setChild(titleText);

			FlowContainer flow = new FlowContainer();
			flow.alignment = 1;
			titleText.setChild(flow);
			itemIconSprite = new FrameSprite(equipIcon, equipIcon.getWidth()
					/ 12, equipIcon.getHeight(), itemIds[selectedIndex]);
			flow.addChild(itemIconSprite);

			Image numImage = ResourceLoader
					.createImage("/res/ui/missionNum.png");
			// The count starts at 1 and is capped at 100 through maxValue, which handlePurchaseKey
			// also reads.
			countSprite = new NumberSprite(1, numImage,
					numImage.getWidth() / 12, numImage.getHeight());
			countSprite.maxValue = 100;
			countSprite.setArrows(true, true);
			flow.addChild(countSprite);
			flow.addChild(new FrameSprite(numImage, numImage.getWidth() / 12,
					numImage.getHeight(), 10));
			priceSprite = new FrameSprite(numImage, numImage.getWidth() / 12,
					numImage.getHeight(), selectedItem.price);
			priceSprite.anchor = 1;
			flow.addChild(priceSprite);

			FrameSprite wordsSprite2 = new FrameSprite(wordsImage, wordsImage
					.getWidth(), wordsImage.getHeight() / 9, 4);
			flow.setChild(wordsSprite2);
			TiledImage segmentTile2 = new TiledImage(segmentImage, segmentImage
					.getWidth() / 3, segmentImage.getHeight());
			wordsSprite2.setChild(segmentTile2);
			// buildPriceRow creates totalSprite, which the else branch and handlePurchaseKey
			// update later.
			buildPriceRow(segmentTile2);
			missionPanel.initScrollBar();
		} else {
			missionPanel.reset();
			countSprite.setArrows(true, true);
			itemIconSprite.value = itemIds[selectedIndex];
			titleText.text = new RichText(selectedItem.description + "："
					+ selectedItem.name);
			priceSprite.value = selectedItem.price;
			totalSprite.value = selectedItem.price;
			missionPanel.initScrollBar();
			missionPanel.update();
		}
		// Each opening sets the quantity back to 1, which matches the total already set to one
		// unit's price.
		count = 1;
		countSprite.number = count;
	}

	private final Widget buildPriceRow(final Widget parent) {
		FlowContainer flow = new FlowContainer();
		flow.alignment = 1;
		parent.setChild(flow);
		Image tmWordsImage = ResourceLoader
				.createImage("/res/ui/tmWords.png");
		FrameSprite wordSprite = new FrameSprite(tmWordsImage, tmWordsImage
				.getWidth() / 3, tmWordsImage.getHeight(), 2);
		flow.addChild(wordSprite);
		Image numImage = ResourceLoader
				.createImage("/res/ui/missionNum.png");
		totalSprite = new FrameSprite(numImage, numImage.getWidth() / 12,
				numImage.getHeight(), selectedItem.price);
		totalSprite.anchor = 1;
		flow.addChild(totalSprite);
		return null;
	}

	public final int onKeyPressed(final byte keyCode) {
		// an open message box takes the key first
		if (confirmPending) {
			// A non-negative answer counts as a confirmation: the item is added, count * price
			// coins are spent, and confirmPending stays true while the follow-up message shows. A
			// negative answer returns to the grid.
			if (messageBox.onKey(keyCode) >= 0) {
				messageBox.show(new String[] { "\u606d\u559c\uff0c\u8d2d\u4e70\u6210\u529f\uff01" }, (byte) 0);
				// Inventory ids are one higher than the ids used for DataLoader.shells and the
				// icon frames.
				game.game.inventory.addShell(itemIds[selectedIndex] + 1, count);
				game.game.inventory.spendCoins(count * priceSprite.value);
			} else {
				setState((byte) 0);
				confirmPending = false;
			}
			return -1;
		}
		switch (state) {
		case 0:
			handleShopKey(keyCode);
			break;
		case 1:
			handlePurchaseKey(keyCode);
			break;
		// In the leave prompt, key 17 exits, key 18 returns to the grid, and any other key is
		// swallowed.
		case 3:
			switch (keyCode) {
			case 17:
				MainCanvas.exitGame();
				return -1;
			case 18:
				state = 0;
				return -1;
			default:
				return -1;
			}
		default:
			break;
		}
		return -1;
	}

	private final void handlePurchaseKey(final byte keyCode) {
		boolean changed = false;
		// Both arrows are enabled again first; a clamp below then hides the arrow at the limit it
		// hit.
		countSprite.setArrows(true, true);
		switch (keyCode) {
		case 13:
		case 14:
			missionPanel.onKeyPressed(keyCode);
			break;
		case 15:
			count--;
			if (count < 1) {
				count = 1;
				countSprite.setArrows(false, true);
			}
			changed = true;
			break;
		case 16:
			count++;
			// Raising the count stops at maxValue or at the last amount the coins cover. With 250
			// coins and a price of 100, the count goes 1, 2 and then stays at 2.
			if (count > countSprite.maxValue) {
				count = countSprite.maxValue;
				countSprite.setArrows(true, false);
			} else if (count * priceSprite.value > money) {
				count--;
				countSprite.setArrows(true, false);
			}
			changed = true;
			break;
		case 17:
		case 19:
			// Both keys open the box: type 0 when the total exceeds the coins, and type 1 when the
			// purchase can go ahead. Either way the box takes the next key.
			if (count * priceSprite.value > money) {
				messageBox.show(new String[] { "\u4f59\u989d\u4e0d\u8db3\uff01" }, (byte) 0);
			} else {
				messageBox.show(new String[] { "\u662f\u5426\u786e\u8ba4\u8d2d\u4e70\uff1f" }, (byte) 1);
			}
			confirmPending = true;
			break;
		case 18:
			setState((byte) 0);
			break;
		default:
			break;
		}
		// Keeps the shown quantity and total in step with count.
		if (changed) {
			countSprite.number = count;
			totalSprite.value = count * priceSprite.value;
		}
	}

	private final void handleShopKey(final byte keyCode) {
		boolean changed = true;
		switch (keyCode) {
		case 13:
			// A move back from the top row wraps to the bottom, and the remainder of the last row
			// decides where it lands. With 9 items in 3 columns, index 1 goes to -2 and then to 9
			// - 2 = 7, the same column. With 7 items the remainder is 1, so it lands on index 6.
			selectedIndex -= columns;
			if (selectedIndex < 0) {
				switch (itemIds.length % columns) {
				case 1:
					selectedIndex = itemIds.length - 1;
					break;
				case 2:
					selectedIndex = itemIds.length - 1 + selectedIndex
							/ (itemIds.length % columns + 1);
					break;
				default:
					selectedIndex = itemIds.length + selectedIndex;
					break;
				}
			}
			break;
		case 14:
			// A move past the last item wraps to the same column in the first row; with 8 items in
			// 3 columns, index 6 goes to 0.
			if (selectedIndex + columns > itemIds.length - 1) {
				selectedIndex %= columns;
				break;
			}
			selectedIndex += columns;
			break;
		case 15:
			selectedIndex--;
			if (selectedIndex < 0) {
				selectedIndex = itemIds.length - 1;
			}
			break;
		case 16:
			selectedIndex++;
			if (selectedIndex > itemIds.length - 1) {
				selectedIndex = 0;
			}
			break;
		case 17:
			changed = false;
			confirmText = "\u662f\u5426\u786e\u8ba4\u79bb\u5f00\u6e38\u620f\uff1f";
			state = 3;
			break;
		case 18:
			// Hands off to the fight manager, unless showGuide opens the guide dialog instead; in
			// that case onConfirm hands off later.
			if (showGuide()) {
				return;
			}
			game.game.teach.release();
			MainCanvas.enterFightManager();
			return;
		case 19:
			changed = false;
			setState((byte) 1);
			break;
		default:
			break;
		}
		// Each move re-reads the selected item, redraws its name and replays the role actor's
		// first animation.
		if (changed) {
			selectedItem = DataLoader.shells[itemIds[selectedIndex]];
			Draw.showText(new RichText(selectedItem.name), 20, 40, 280, 60);
			roleActor.play(0, (byte) 0);
		}
	}

	/**
	 * Only while GameConfig.currentStage is 3 and the guide is unfinished: disables input, opens the guide
	 * dialog with this screen as listener, and reports that the key was taken.
	 */
	private final boolean showGuide() {
		if (GameConfig.currentStage == 3 && !MainCanvas.noteScreen.finished) {
			inputEnabled = false;
			MainCanvas.noteScreen.board.open((byte) 0, (byte) 0);
			MainCanvas.noteScreen.settings = this;
			MainCanvas.noteScreen.setSoundEnabled(true);
			return true;
		}
		return false;
	}

	public final boolean onKeyHeld(final byte keyCode) {
		return false;
	}

	public final void tick() {
		switch (state) {
		case 0:
			// Only the grid state animates the role actor.
			roleActor.update();
			break;
		default:
			break;
		}
		tick++;
		// the selection cursor bobs back and forth every 8 ticks
		if (tick % 8 == 0) {
			bobOffset = -bobOffset;
		}
	}

	public final void render(final GraphicsWrapper g) {
		switch (state) {
		// State 3 replaces the whole screen with the prompt; every other state draws the money
		// header first.
		case 3:
			Draw.drawMessage(g, confirmText);
			break;
		default:
			g.drawFrameAt(titleWords, wordsX, 5, titleWords.getWidth() / 3,
					titleWords.getHeight(), 2, 0);
			g.drawNumber(money, moneyDigits, moneyDigits.getWidth() / 10,
					moneyDigits.getHeight(), wordsX + titleWords.getWidth() / 3,
					5 + (titleWords.getHeight() - moneyDigits.getHeight()) / 2, 0);
			switch (state) {
			case 0:
				paintShop(g);
				break;
			case 1:
				Draw.drawBackground(g);
				// The background extends 5 pixels past each side of the scroll view and half a tip
				// button's height below it.
				Draw.drawPanel(g, missionPanel.x - 5, missionPanel.y,
						missionPanel.getWidth() + 10, missionPanel.getHeight()
								+ tipButtonImage.getHeight() / 2);
				missionPanel.paint(g, 0, 0);
				Draw.drawPanelBorder(g, missionPanel.x, missionPanel.y,
						missionPanel.getWidth(), missionPanel.getHeight());
				break;
			default:
				break;
			}
			break;
		}
		// The box is drawn last so that it sits above whatever the state drew.
		if (confirmPending) {
			messageBox.paint(g);
		}
	}

	private final void paintShop(final GraphicsWrapper g) {
		roleActor.render(g);
		// 商品: one icon per item, standing on the bottom of its cell
		for (int i = 0; i < itemIds.length; i++) {
			// Cells are a twelfth of the sheet wide plus 10 pixels of spacing, and rows are 45
			// pixels apart; the frame index is the item id.
			g.drawFrameAt(equipIcon, x + i % columns * (equipIcon.getWidth() / 12 + 10), y + i / columns * 45,
					equipIcon.getWidth() / 12, equipIcon.getHeight(), itemIds[i], 36);
		}
		// The pointer sits 4 pixels right of the selected icon, offset by bobOffset, and about
		// half an icon height above the row's y.
		g.drawImage(shopPointIcon, x + selectedIndex % columns
				* (equipIcon.getWidth() / 12 + 10) + equipIcon.getWidth() / 12
				+ 4 - bobOffset, y + selectedIndex / columns * 45
				- equipIcon.getHeight() + equipIcon.getHeight() / 2, 24);
		Draw.drawText(g);
		inputEnabled = true;
		if (inputEnabled) {
			g.drawFrameAt(buttonImage, 2, 238, buttonImage.getWidth(),
					buttonImage.getHeight() / 6, 5, 36);
			g.drawFrameAt(missionPointIcon, 315 - bobOffset, 235,
					missionPointIcon.getWidth() >> 1,
					missionPointIcon.getHeight(), 0, 40);
		}
	}

	public final void release() {
		// Drops most image and widget references, releases the role actor and asks for a
		// collection. render needs these images, so isDone(1) must load them again before the next
		// draw.
		missionPanel = null;
		tipButtonImage = null;
		shopPointIcon = null;
		titleWords = null;
		moneyDigits = null;
		buttonImage = null;
		if (roleActor != null) {
			roleActor.release();
		}
		roleActor = null;
		System.out.println("-----------clear shopUI------------");
		System.gc();
	}

	public final void update() {
	}

	public final void onConfirm(final int option) {
		// Confirming the guide dialog makes the same hand-off that key 18 makes on the grid, then
		// starts the battle.
		game.game.teach.release();
		MainCanvas.enterFightManager();
		System.out.println("----\u8df3\u8f6c\u5230\u6218\u6597----");
		game.enterBattle();
	}

	public final void onCancel(final int option) {
		// Cancelling the guide turns input back on and turns its sound off.
		inputEnabled = true;
		MainCanvas.noteScreen.setSoundEnabled(false);
	}
}
