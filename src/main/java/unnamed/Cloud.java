/*
 * A menu cloud that starts at a random spot (x 0–319, y 0–39); update moves it and render draws it
 * by its top-left corner.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * 菜单背景上的云: 每帧左移 1 像素, 完全出了左边后从 x=320 重新进入。
 */
final class Cloud implements Updatable {
	private static final Random random = new Random();
	private Image image;
	private int x;
	private int y;

	Cloud(Image img) {
		this.image = img;
		this.x = random.nextInt(320);
		this.y = random.nextInt(40);   // 标题上方的天空
	}

	public final void update() {
		// With a 50-px-wide image, x reaching -51 sends the cloud back to 320.
		if (--this.x < -this.image.getWidth())
			this.x = 320;
	}

	public final void render(GraphicsWrapper g) {
		g.drawImage(this.image, this.x, this.y, 20);
	}

	public final void release() {
		this.image = null;
	}
}
