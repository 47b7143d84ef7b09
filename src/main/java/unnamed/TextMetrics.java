package unnamed;

import javax.microedition.lcdui.Font;

/**
 * The one text font and its metrics; text is laid out in fixed cells of charWidth.
 */
public final class TextMetrics {
	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	// width of one (CJK) char
	public static int charWidth = font.charWidth('\u4e2d');
	public static int lineHeight = font.getHeight();
	// horizontal padding of text buttons
	public static int padX = 5;
}
