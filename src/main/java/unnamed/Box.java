/*
 * Holds a rectangle's position and size plus visible and enabled flags, both initially true, which
 * subclasses read directly or set through setBounds or setPosition.
 */
package unnamed;

public abstract class Box {

	public int x;
	public int y;
	public int width;
	public int height;
	public boolean visible = true;
	public boolean enabled = true;

	// 获取组件宽度
	public int getWidth() {
		return width;
	}

	// 获取组件高度
	public int getHeight() {
		return height;
	}

	// 设置组件的位置和大小
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	// 设置组件的位置
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

}
