/*
 * Draws a hollow rectangular frame that alternates between two colours and hides itself once its
 * lifetime, counted in seconds from construction, has passed.
 */
package unnamed;

public final class TimedEffect extends Box
implements Updatable
{

	private long startMillis;
	private int lifeTime;
	private int borderSize;
	private int sideWidth;
	private int colorA;
	private int colorB;
	private int currentColor;

	public TimedEffect() {
		borderSize = 5;
		sideWidth = 5;
		startMillis = System.currentTimeMillis();
	}

	/**
	 * side sets the width of the left and right strips; border sets the height of the top and
	 * bottom strips.
	 */
	public final void setBlinkPattern(int side, int border) {
		sideWidth = side;
		borderSize = border;
	}

	public final void setColors(int colA, int colB) {
		colorA = colA;
		colorB = colB;
	}

	@Override
	public final void update() {
		if (!visible) {
			return;
		}
		long currentTime = System.currentTimeMillis();
		long elapsedTime = currentTime - startMillis;
		// Whole seconds are compared: a lifeTime of 3 first expires at 4000 ms, and the default of
		// 0 expires at 1000 ms.
		if (elapsedTime / 1000L > lifeTime) {
			enabled = false;
			visible = false;
		}
	}

	@Override
	public final void render(GraphicsWrapper painter) {
		if (!visible) {
			return;
		}
		long elapsedTime = System.currentTimeMillis() - startMillis;
		// The colour flips on any render that lands on a millisecond divisible by 5, so the blink
		// rate depends on when renders happen. currentColor starts at 0.
		if (elapsedTime % 5L == 0L) {
			if (currentColor == colorB) {
				currentColor = colorA;
			} else {
				currentColor = colorB;
			}
		}
		painter.setColor(currentColor);
		// The top and bottom strips span the full width; the side strips fill only the height
		// between them.
		painter.fillRect(x, y, width, borderSize);
		painter.fillRect(x, y + height - borderSize, width, borderSize);
		painter.fillRect(x, y + borderSize, sideWidth, height - 2 * borderSize);
		painter.fillRect(x + width - sideWidth, y + borderSize, sideWidth, height - 2 * borderSize);
	}

	@Override
	public final void release() {}

	public final void setLifeTime(int seconds) {
		lifeTime = seconds;
		System.out.println("lifeTime : " + seconds);
	}

}
