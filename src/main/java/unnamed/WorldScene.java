/*
 * Builds a scrolling page, either from world text loaded by loadLayout or from fixed about labels,
 * as a chain of widgets in which each new item is the child of the one before. handleCommand picks
 * which page to build. render, key handling and release all use the resulting scrollView, so one
 * of the builders must run before them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class WorldScene extends Box
implements KeyHandler
{

	private RichText[][] rows;
	private ScrollView scrollView;
	
	public WorldScene() {
		rows = null;
		scrollView = null;
	}

	public final void loadLayout(String configText) {
		if (configText == null || configText.equals("")) {
			return;
		}
		TextLoader loader = new TextLoader(configText);
		int worldCount = loader.getInt("count");
		// A missing or non-positive count leaves rows null; buildScene then builds an empty view.
		if (worldCount <= 0) {
			return;
		}
		rows = new RichText[worldCount][];
		String keyBase = "w";
		for (int worldIndex = 0; worldIndex < worldCount; worldIndex++) {
			String[] descriptor = loader.getStringArray(keyBase + worldIndex);
			// The first value of the w<i> entry is that world's row count.
			int rowCount = Integer.parseInt(descriptor[0]);
			rows[worldIndex] = new RichText[rowCount];
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				// Row keys join the world and row indices, so world 1, row 2 reads w12.
				String rowKey = keyBase + worldIndex + rowIndex;
				String rowText = loader.getString(rowKey);
				rows[worldIndex][rowIndex] = new RichText(rowText);
			}
		}
	}

	public final void buildScene() {
		ScrollView scrollView = new ScrollView();
		this.scrollView = scrollView;
		scrollView.setBounds(x, y, width, height);

		// parent moves to each new widget, so the items form one chain under the scroll view
		// rather than siblings.
		Widget parent = this.scrollView;
		Image segAvatarImg = UiAssets.loadUiImage("seqment.png");

		// rowIndex walks worlds, and the inner loop walks that world's text rows.
		for (int rowIndex = 0; this.rows != null && rowIndex < this.rows.length; rowIndex++) {
			RichText[] firstRowSegments = this.rows[rowIndex];

			for (int colIndex = 0; colIndex < firstRowSegments.length; colIndex++) {
				TextLabel foreSegLabel = null;

				// Only the very first label gets the 5-pixel top offset.
				if (colIndex == 0 && rowIndex == 0) {
					foreSegLabel = new TextLabel(firstRowSegments[colIndex]);
					foreSegLabel.setOffset(0, 5);
					parent.setChild(foreSegLabel);
				} else {
					foreSegLabel = new TextLabel(firstRowSegments[colIndex]);
					parent.setChild(foreSegLabel);
				}

				parent = foreSegLabel;
			}

			// A separator goes between worlds but not after the last one.
			if (rowIndex < this.rows.length - 1) {
				// The separator uses one third of the image width and its full height.
				int copyIt = segAvatarImg.getWidth() / 3;
				int segAvatarHeight = segAvatarImg.getHeight();

				Widget segmentWidget = new TiledImage(segAvatarImg, copyIt, segAvatarHeight);
				parent.setChild(segmentWidget);
				parent = segmentWidget;
			}
		}

		// When rows is null, no items are added and the scroll bar is set up on an empty view.
		this.scrollView.initScrollBar();
	}

	public final void handleCommand(byte commandId) {
		// Command 5 builds the about page and 3 the world page; any other command leaves the
		// current view.
		switch (commandId) {
			case 5:
				buildAbout();
				break;
			case 3:
				buildScene();
				break;
		}
	}

	private final void buildAbout() {
		ScrollView scrollView = new ScrollView();
		this.scrollView = scrollView;
		scrollView.setBounds(x, y, width, height);

		addAboutItems(this.scrollView);

		this.scrollView.initScrollBar();
	}

	/**
	 * Adds a title, a separator, five left-aligned info labels and a closing separator, chained
	 * the same way, and returns that last separator.
	 */
	private final Widget addAboutItems(Widget root) {
		Image segAvatarImg = null;
		TextLabel targetWidgetClone = new TextLabel("游戏关于");
		targetWidgetClone.setOffset(0, 5);
		Widget parent = root;
		parent.setChild(targetWidgetClone);

		segAvatarImg = UiAssets.loadUiImage("seqment.png");
		int copyIt = segAvatarImg.getWidth() / 3;
		int segAvatarHeight = segAvatarImg.getHeight();

		Widget foreClone = new TiledImage(segAvatarImg, copyIt, segAvatarHeight);
		parent = targetWidgetClone;
		parent.setChild(foreClone);

		parent = foreClone;
		TextLabel foreSegLabel = new TextLabel("游戏名：让鱼儿飞");
		foreSegLabel.alignment = 0;

		parent.setChild(foreSegLabel);
		parent = foreSegLabel;
		foreSegLabel = new TextLabel("发行商：远山互动");
		foreSegLabel.alignment = 0;
		parent.setChild(foreSegLabel);

		parent = foreSegLabel;
		foreSegLabel = new TextLabel("客服电话：00000000000");
		foreSegLabel.alignment = 0;
		parent.setChild(foreSegLabel);

		parent = foreSegLabel;
		foreSegLabel = new TextLabel("客服Email：support@mail.example");
		foreSegLabel.alignment = 0;
		parent.setChild(foreSegLabel);

		parent = foreSegLabel;
		foreSegLabel = new TextLabel("开发商：青石工作室");
		foreSegLabel.alignment = 0;
		parent.setChild(foreSegLabel);

	
		parent = foreSegLabel;
		Widget foreClone2 = new TiledImage(segAvatarImg, copyIt, segAvatarHeight);
		parent.setChild(foreClone2);
		return foreClone2;
	}

	public final int onKeyPressed(byte keyCode) {
		// The key is passed on and its result dropped; -1 is returned for every key.
		scrollView.onKeyPressed(keyCode);
		return -1;
	}

	public final boolean onKeyHeld(byte keyCode) {
		return false;
	}

	@Override
	public final void update() {}

	@Override
	public final void render(GraphicsWrapper painter) {
		scrollView.paint(painter, 0, 0);
	}

	@Override
	public final void release() {
		// Resets the scroll view but keeps it and the loaded rows, so a later render still uses
		// the same view.
		scrollView.reset();
	}

}
