/*
 * Draws a vertical scroll indicator with triangular caps and a thumb sized to one of count slots.
 * Keys 13 and 14 move its byte cursor up or down, clamped to the slot range. Only style 0 draws
 * anything, shifted by the origin given to setOrigin.
 */
package unnamed;

public final class BarWidget
extends Box
implements KeyHandler
{

	public int capSize;
	private int frameColor;
	private int valueColor;
	private int backColor;
	public byte style;
	public byte cursor;
	public byte count;
	private int holdTicks;
	private int originX;
	private int originY;

	public BarWidget(int frameColor, int backColor) {
		this(frameColor, frameColor, backColor);
	}

	public BarWidget(int frameColor, int valueColor, int backColor) {
		this(frameColor, valueColor, backColor, 10);
	}

	public BarWidget(int frameColor, int valueColor, int backColor, int capSize) {
		style = 0;
		this.frameColor = frameColor;
		this.valueColor = valueColor;
		this.backColor = backColor;
		this.capSize = capSize;
	}

	@Override
	public final void render(GraphicsWrapper painter) {
		int posX = x + originX;
		int posY = y + originY;
		switch (style) {
			case 0: {
				painter.setColor(backColor);
				painter.fillRect(posX, posY + capSize + 2, capSize, height - capSize * 2 - 4);
				painter.setColor(frameColor);
				painter.fillTriangle(posX + capSize / 2, posY, posX, posY + capSize, posX + capSize, posY + capSize);
				painter.fillTriangle(posX + capSize / 2, posY + height, posX, posY + height - capSize, posX + capSize, posY + height - capSize);
				// The thumb sits cursor/count of the way down the track: height 100, capSize 10,
				// count 4 and cursor 1 give y = posY + 14 + 74/4 = posY + 32 and height 72/4 = 18.
				// Count must be nonzero here.
				painter.fillRect(posX + 2, posY + capSize + 4 + cursor * (height - capSize * 2 - 6) / count, capSize - 3, (height - capSize * 2 - 8) / count);
				painter.setColor(valueColor);
				painter.drawRect(posX, posY + capSize + 2, capSize, height - 2 * capSize - 4);
				break;
			}
		}
	}

	public final void setCursor(int c, int maxC) {
		// Both values are narrowed to bytes, so anything above 127 wraps; for example, 200 becomes
		// -56.
		cursor = (byte)c;
		count = (byte)maxC;
	}

	@Override
	public final void release() {}

	public final void setBoundsWithCount(int x, int y, int width, int height, int maxC) {
		// The box starts capSize to the left of the given x.
		super.setBounds(x - capSize, y, width, height);
		count = (byte)maxC;
		System.out.println("----" + maxC);
	}

	@Override
	public final int onKeyPressed(byte keyCode) {
		switch (keyCode) {
			case 13: {
				cursor--;
				if (cursor < 0) {
					cursor = 0;
				}
				break;
			}
			case 14: {
				++cursor;
				// The cursor is clamped to count - 1, the last slot.
				if (cursor > count - 1) {
					cursor = (byte)(count - 1);
				}
				break;
			}
		}
		return -1;
	}

	@Override
	public final boolean onKeyHeld(byte keyCode) {
		++holdTicks;
		// Auto-repeat starts only after 20 held calls. holdTicks only grows in this class, so from
		// then on every call moves the cursor.
		if (holdTicks < 20) {
			return false;
		}
		switch (keyCode) {
			case 13: {
				cursor--;
				if (cursor < 0) {
					cursor = 0;
				}
				break;
			}
			case 14: {
				++cursor;
				if (cursor > count - 1) {
					cursor = (byte)(count - 1);
				}
				break;
			}
		}
		return false;
	}

	@Override
	public final void update() {}

	public final void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

}
