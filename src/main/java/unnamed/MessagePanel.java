/*
 * A widget that draws a block of RichText and measures its height from the text length; it draws
 * itself and then paints the next widget chained below it.
 */
package unnamed;

public final class MessagePanel extends Widget implements Paintable {   // 解析文字
    public RichText text = null;
    /**
     * 0 means not measured yet; the first paint fills it in.
     */
    private int cachedHeight;

    public MessagePanel(RichText text) {
        this.text = text;
    }

    public MessagePanel() {
    }

    public final void paint(GraphicsWrapper g, int dx, int dy) {
        if (this.cachedHeight == 0) {
            this.cachedHeight = this.getChildSpacing(false);
        }

        // The text is drawn only when its rectangle overlaps the visible bounds (x2, y2, width2,
        // height2), clipped to those bounds.
        if (ResourceLoader.rectsOverlap(this.x + this.offsetX, this.y + dy + this.offsetY, this.width2, this.cachedHeight, this.x2, this.y2, this.width2, this.height2)) {
            g.setClip(this.x2 + this.offsetX, this.y2 + this.offsetY, this.width2, this.height2);
            g.setColor(this.color);
            g.drawTextInternal(this.text, 0, this.x + this.offsetX, this.y + dy + this.offsetY, this.width, 240, 0, false);
        }

        if (this.child != null) {
            ((Paintable)this.child).paint(g, dx, dy);
        }

    }

    /**
     * Returns this panel's text height, plus the whole chain below it when recursive is true.
     */
    public final int getChildSpacing(boolean recursive) {
        int spacing = this.calcTextHeight();
        if (recursive && this.child != null)
            spacing += this.child.getChildSpacing(true);

        return spacing;
    }

    private final int calcTextHeight() {
        // For example, a width of 200 and a charWidth of 10 give 20 characters a line; 45
        // characters make 2 full lines with 5 left over, so 3 lines, and the height is 3 *
        // lineHeight + 5.
        int perLine = this.width / TextMetrics.charWidth;
        int lines = this.text.chars.length / perLine;   // 判断 text占的行数
        if (this.text.chars.length % perLine != 0) {  // 多余行加1
            ++lines;
        }

        return lines * TextMetrics.lineHeight+5;    // 行数 * 行高 +5 边距
    }
}
