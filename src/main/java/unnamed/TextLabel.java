/*
 * Label widget that draws a plain string or RichText wrapped inside its clip rectangle, then
 * paints its child. Its height comes from getChildSpacing, which counts lines by a fixed character
 * width and caches the result. Drawing is skipped when the text box misses the clip area, and
 * afterwards the clip goes back to the full 320x240 screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 文本标签组件，用于在布局中显示单行/多行文本。
 * <p>
 * 支持两种文本数据源：
 * <ul>
 *   <li>{@link #text} — 纯字符串，适用于静态文本</li>
 *   <li>{@link #textData} — 富文本（RichText），适用于需要着色或格式化的文本</li>
 * </ul>
 *
 * 文本在渲染时支持自动换行、居中对齐（通过 alignment 属性控制）。
 */
public final class TextLabel extends Widget implements Paintable {

    /**
     * Values of sourceType; a label from the no-arg constructor keeps 0 and reads text.
     */
    private static final byte DATA_STRING = 0;
    private static final byte DATA_RICH_TEXT = 1;

    /**
     * 纯字符串文本。
     */
    public String text = null;
    /**
     * 富文本数据。
     */
    private RichText textData = null;
    /**
     * 当前使用的数据源类型（DATA_STRING 或 DATA_RICH_TEXT）。
     */
    private byte sourceType;
    /**
     * 缓存计算后的文本渲染高度（用于 clip 区域判定）。
     */
    private int cachedHeight = -1;

    /**
     * 创建空标签。
     */
    public TextLabel() {
    }

    /**
     * 创建纯字符串标签。
     *
     * @param text 文本内容
     */
    public TextLabel(String text) {
        this.text = text;
        sourceType = DATA_STRING;
    }

    /**
     * 创建富文本标签。
     *
     * @param textData 富文本数据
     */
    public TextLabel(RichText textData) {
        this.textData = textData;
        sourceType = DATA_RICH_TEXT;
    }

    /**
     * 渲染文本标签。
     * <p>
     * 先检查 clip 剪裁区域（避免不可见文本的绘制开销），然后根据对齐方式
     * 计算 X 偏移，使用设置好的字体颜色绘制文本。
     *
     * @param g  图形上下文
     * @param dx   相机水平偏移量
     * @param dy   相机垂直偏移量
     */
    public final void paint(GraphicsWrapper g, int dx, int dy) {
        // Only dy is added here; dx is only passed on to the child.
        int textX = x + offsetX;
        int textY = y + dy + offsetY;
        // The height is worked out once; later changes to the text keep the old value until
        // getChildSpacing runs again.
        if (cachedHeight == -1)
            cachedHeight = getChildSpacing(false);
        boolean onScreen = ResourceLoader.rectsOverlap(textX, textY, width2, cachedHeight, x2, y2, width2, height2);
        if (onScreen) {
            g.setClip(x2, y2, width2, height2);
            switch (alignment) {
                case 1:
                    // Centring assumes every character is charWidth wide; text wider than the box
                    // stays left-aligned.
                    int textWidth = getLength() * TextMetrics.charWidth;
                    if (textWidth < width2)
                        textX += (width2 - textWidth) / 2;
                    break;
            }

            g.setColor(UiAssets.darkRedColor);
            switch (sourceType) {
                case DATA_STRING:
                    g.drawWrappedText(text, textX, textY, width2, height2);
                    break;
                case DATA_RICH_TEXT:
                    g.drawTextInternal(textData, 0, textX, textY, width2, height2, Graphics.TOP | Graphics.LEFT, false);
                    break;
            }
            g.setClip(0, 0, 320, 240);

        }
        // The child is cast to Paintable without a check.
        if (child != null)
            ((Paintable) child).paint(g, dx, dy);
    }

    public final int getChildSpacing(boolean includeChild) {
        // Needs width2 of at least charWidth so that perLine is not zero. Lines round up: width2
        // 100 and charWidth 12 give 8 per line, so 20 characters take 3 lines and the height is
        // 3*lineHeight+5.
        int perLine = width2 / TextMetrics.charWidth;
        int length = getLength();
        int lines = length / perLine;
        if (length % perLine != 0)
            lines++;
        int height = (lines * TextMetrics.lineHeight);
        // Caches this label's own height, whatever includeChild is.
        cachedHeight = height + 5;
        if (includeChild && child != null)
            height += child.getChildSpacing(true);
        return height + 5;
    }

    /**
     * 获取当前文本的字符长度。
     *
     * @return 文本字符数
     */
    private final int getLength() {
        switch (sourceType) {
            case DATA_STRING:
                return text.length();
            case DATA_RICH_TEXT:
                return textData.chars.length;
        }
        return 0;
    }
}
