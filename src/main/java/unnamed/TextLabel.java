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
     * @param idText 文本内容
     */
    public TextLabel(String idText) {
        text = idText;
        sourceType = DATA_STRING;
    }

    /**
     * 创建富文本标签。
     *
     * @param idRichText 富文本数据
     */
    public TextLabel(RichText idRichText) {
        textData = idRichText;
        sourceType = DATA_RICH_TEXT;
    }

    /**
     * 渲染文本标签。
     * <p>
     * 先检查 clip 剪裁区域（避免不可见文本的绘制开销），然后根据对齐方式
     * 计算 X 偏移，使用设置好的字体颜色绘制文本。
     *
     * @param idGraphics  图形上下文
     * @param idCameraX   相机水平偏移量
     * @param idCameraY   相机垂直偏移量
     */
    public final void paint(GraphicsWrapper idGraphics, int idCameraX, int idCameraY) {
        int idTextX = x + offsetX;
        int idTextY = y + idCameraY + offsetY;
        // -1 marks the wrapped text height as not yet measured; getChildSpacing fills it in.
        if (cachedHeight == -1)
            cachedHeight = getChildSpacing(false);
        // Skips drawing when the text box lies outside the clip rectangle x2, y2, width2, height2.
        boolean idClipped = ResourceLoader.rectsOverlap(idTextX, idTextY, width2, cachedHeight, x2, y2, width2, height2);
        if (idClipped) {
            idGraphics.setClip(x2, y2, width2, height2);
            switch (alignment) {
                case 1:
                    // Centring assumes fixed-width characters; text wider than the box stays
                    // left-aligned.
                    int idTextPixelWidth = getLength() * TextMetrics.charWidth;
                    if (idTextPixelWidth < width2)
                        idTextX += (width2 - idTextPixelWidth) / 2;
                    break;
            }

            idGraphics.setColor(UiAssets.darkRedColor);
            switch (sourceType) {
                case DATA_STRING:
                    idGraphics.drawWrappedText(text, idTextX, idTextY, width2, height2);
                    break;
                case DATA_RICH_TEXT:
                    idGraphics.drawTextInternal(textData, 0, idTextX, idTextY, width2, height2, Graphics.TOP | Graphics.LEFT, false);
                    break;
            }
            // Clip is restored to the full 320x240 screen, not to whatever clip was set before.
            idGraphics.setClip(0, 0, 320, 240);

        }
        if (child != null)
            ((Paintable) child).paint(idGraphics, idCameraX, idCameraY);
    }

    public final int getChildSpacing(boolean idIncludeChildren) {
        // Lines are ceil(length / chars per line); width2 narrower than one char divides by zero.
        int idCharsPerLine = width2 / TextMetrics.charWidth;
        int idTextLength = getLength();
        int idLines = idTextLength / idCharsPerLine;
        if (idTextLength % idCharsPerLine != 0)
            idLines++;
        int idChildSpacing = (idLines * TextMetrics.lineHeight);
        // Caches own height plus 5 px; with children the returned value adds their spacing but the
        // cache does not.
        cachedHeight = idChildSpacing + 5;
        if (idIncludeChildren && child != null)
            idChildSpacing += child.getChildSpacing(true);
        return idChildSpacing + 5;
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
