/*
 * The mission briefing screen. Step 0 loads the images and builds one chain of widgets inside a
 * ScrollView: a title, the explanation, the target fish rows, the equipment rows and a reward
 * note. Step 1 starts the stage's talk script if one is found. While that talk is active, tick and
 * render do nothing. Keys 13 and 14 scroll, and key 18 switches to the fight screen.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MissionScreen implements Updatable2 {
	private GameConfig game = null;
	private GameContext owner = null;
	private ScrollView scroll = null;
	private Image pointIcon = null;
	private Image wordsImage = null;
	private Image seqImage = null;
	private int tick;
	/**
	 * Flipped in sign every 8 ticks, so the point icon jumps 6 pixels back and forth.
	 */
	private int bobOffset = 3;
	private Image numImage = null;

	public MissionScreen(GameContext context) {
		this.owner = context;
		this.game = context.game;
	}

	public final boolean isDone(int step) {
		switch (step) {
		case 0:
			this.numImage = ResourceLoader.createImage("/res/ui/missionNum.png");
			this.pointIcon = ResourceLoader.createImage("/res/ui/missionPoint.png");
			this.wordsImage = ResourceLoader.createImage("/res/ui/missionWords.png");
			this.seqImage = UiAssets.loadUiImage("seqment.png");
			this.buildLayout();
			return false;
		case 1:
			System.out.println("~~~~~~~~~~~~~~当前是第 " + GameConfig.currentStage + " 关~~~~~~~~~~~~~~");
			String path = "/res/data/missionTalk/" + GameConfig.currentStage + ".txt";

			SequenceData sequence = DataLoader.loadNpcs(path);

			if(sequence!=null)
			this.game.talk.start(sequence);

			return false;


		default:
			return true;
		}
	}

	/**
	 * Each widget becomes the child of the one before it, forming one chain that the ScrollView
	 * measures and paints top to bottom. initScrollBar must come last because it measures the
	 * finished chain.
	 */
	private final void buildLayout() {
		this.scroll = new ScrollView();
		this.scroll.setBounds(40, 30, 240, 180);
		// missionWords holds 9 title rows stacked vertically; the last argument picks the row (0
		// here, 1 and 8 for the sections, 7 for the reward title).
		FrameSprite titleRow = new FrameSprite(wordsImage, wordsImage.getWidth(), wordsImage.getHeight()/9, 0);
		titleRow.setOffset(10, 3);
		this.scroll.setChild(titleRow);

		// The separator image is split into 3 frames across its width.
		TiledImage frameTile = new TiledImage(this.seqImage,seqImage.getWidth()/3, seqImage.getHeight());
		titleRow.setChild(frameTile);

		MessagePanel notePanel = new MessagePanel(this.game.mission.detail.explanation);
		frameTile.setChild(notePanel);

		Widget fishGrid = addFishRows(notePanel);
		Widget equipGrid = addEquipRows(fishGrid);
		FrameSprite par2 = new FrameSprite(this.wordsImage, wordsImage.getWidth(), wordsImage.getHeight()/9, 7);
		equipGrid.setChild(par2);
		TiledImage tileFrame = new TiledImage(seqImage, seqImage.getWidth()/3, seqImage.getHeight());
		par2.setChild(tileFrame);
		addRewardNote(tileFrame);
		this.scroll.initScrollBar();

	}

	/**
	 * Returns the last row built, so the next section attaches below it; with no target fish, it
	 * returns the separator.
	 */
	private final Widget addFishRows(Widget parent) {
		FrameSprite header = new FrameSprite(this.wordsImage, wordsImage.getWidth(), wordsImage.getHeight()/9, 1);
		parent.setChild(header);

		Widget mission = new TiledImage(this.seqImage, seqImage.getWidth()/3, seqImage.getHeight());
		header.setChild(mission);

		FishInfo[] fish = this.game.mission.getTargetFish();
		Image fishIcons = UiAssets.loadMapImage("fishIcon.png");
		Image numbers = UiAssets.loadUiImage("missionNum.png");

		for (int i = 0; i < fish.length; ++i) {
			FlowContainer fishRow = new FlowContainer();
			mission.setChild(fishRow);

			// The fish icon strip has 12 frames; fish id 1 uses frame 0.
			FrameSprite processIcon = new FrameSprite(fishIcons, fishIcons.getWidth()/12,
					fishIcons.getHeight(), fish[i].id - 1);
			fishRow.addChild(processIcon);

			// Frame 10 of the number strip sits between the icon and the count, and the count
			// itself is used as the frame index.
			FrameSprite slash = new FrameSprite(numbers, numbers.getWidth()/12,
					numbers.getHeight(), 10);
			fishRow.addChild(slash);

			FrameSprite need = new FrameSprite(numbers, numbers.getWidth()/12,
					numbers.getHeight(), fish[i].count);

			need.anchor = 1;
			fishRow.addChild(need);
			mission = fishRow;
		}

		return mission;
	}
	private final Widget addEquipRows(Widget parent){
		FrameSprite icon = new FrameSprite(this.wordsImage, this.wordsImage.getWidth(),this.wordsImage.getHeight()/9, 8);
		parent.setChild(icon);

		Widget seq = new TiledImage(this.seqImage, this.seqImage.getWidth()/3, this.seqImage.getHeight());
		icon.setChild(seq);

		Image equipImg = UiAssets.loadMapImage("equipIcon.png");  // 装备ICON
		Image missionNum = UiAssets.loadUiImage("missionNum.png");
		ItemInfo[] items = this.game.inventory.getShellArray();
		// Items are added from the last to the first, so they are listed in reverse array order.
		for(int i = items.length-1;i>=0;i--){
			ItemInfo item = items[i];
			FlowContainer container = new FlowContainer();
			seq.setChild(container);
			// Item ids start at 1, like fish ids.
			FrameSprite equipNew = new FrameSprite(equipImg, equipImg.getWidth()/12,equipImg.getHeight(), item.id - 1);
			container.addChild(equipNew);

			FrameSprite sprite = new FrameSprite(missionNum, missionNum.getWidth()/12,
					missionNum.getHeight(), 10);

			container.addChild(sprite);

			FrameSprite have = new FrameSprite(missionNum, missionNum.getWidth()/12,
					missionNum.getHeight(), item.count);
			have.anchor = 1;
			container.addChild(have);
			seq = container;

		}
		return seq;
	}

	private final Widget addRewardNote(Widget parent) {  // 奖励信息
		FishInfo[] fishInfoArray;
		// With no reward fish, nothing is added and the parent is returned.
		if ((fishInfoArray = this.game.mission.getRewardFish()) == null)
			return parent;
		FlowContainer container = new FlowContainer();
		parent.setChild(container);

		Image fishIcons = UiAssets.loadMapImage("fishIcon.png");

		FrameSprite fishSprite =  new FrameSprite(fishIcons, fishIcons.getWidth()/12,
				fishIcons.getHeight(), fishInfoArray[0].id - 1);
		fishSprite.setOffset(10, 5);
		container.addChild(fishSprite);

		FrameSprite label = new FrameSprite(this.numImage, this.numImage.getWidth()/12,
				this.numImage.getHeight(), this.game.mission.getRewardCount());
		label.setOffset(25, 15);
		label.anchor = 1;

		// 序列图
		Sprite2 gift_sprite = new Sprite2(ResourceLoader.getCachedBytes("/res/map/boom.sprite"),UiAssets.loadMapImage("boom.png"));
		// The boom sprite is attached as an animated effect on the count label.
		label.attachEffect(gift_sprite, 2, 0);

		container.addChild(label);

		Widget nameLabel = new TextLabel("每一关卡仅限1条特殊鱼奖励");
		container.setChild(nameLabel);

		return nameLabel;

	}

	public final int onKeyPressed(byte key) {
		switch (key) {
		case 13:
		case 14:
			this.scroll.onKeyPressed(key);
			break;
		case 18:
			// If the purchase flag is set, each press of 18 adds one unit of item 9 before the
			// fight starts.
			if(MainCanvas.noteScreen.purchased)
				this.owner.game.inventory.addShell(9,1);  // 背包加道具

			this.owner.switchTo((byte)2);  // 跳转到FightManager
		}

		return -1;
	}

	public final boolean onKeyHeld(byte key) {
		return false;
	}

	public final void tick() {
		// The bobbing animation pauses while the stage talk is active.
		if(this.game.talk.active)
			return;
		++this.tick;
		if (this.tick % 8 == 0) {
			this.bobOffset = -this.bobOffset;
		}

	}

	public final void render(GraphicsWrapper g) {
		if(this.game.talk.active)
			return;


		Draw.drawBackground(g);  // 背景

		// The panel is made taller by the point icon's height so the icon drawn below the scroll
		// view stays on it.
		Draw.drawPanel(g,this.scroll.x - 5, this.scroll.y, this.scroll.getWidth() + 10, this.scroll.getHeight() + this.pointIcon.getHeight());
		this.scroll.paint(g,0,0);



		// Draws the left half of the point icon near the bottom-right of the panel, moved sideways
		// by bobOffset.
		g.drawFrameAt(this.pointIcon,this.scroll.x + this.scroll.getWidth() - 15 - this.bobOffset,this.scroll.y + this.scroll.getHeight() + this.pointIcon.getHeight() - 5, this.pointIcon.getWidth()>>1, this.pointIcon.getHeight(), 0, 40);


	}

	/**
	 * Drops the images and the scroll view and resets the tick; seqImage is left as it is.
	 */
	public final void release() {


		this.numImage = null;
		this.pointIcon = null;
		this.wordsImage = null;
		this.scroll = null;
		this.tick = 0;
		System.out.println("---------clear missionUI--------------------");

	}

	public final void update() {
	}
}
