/*
 * A clipped viewport that paints one chain of child widgets shifted up by the scroll amount, with
 * a scroll bar only when the chain is taller than the view. setBounds must be called before
 * setChild, because the child's size and position are taken from the view.
 */
package unnamed;

public final class ScrollView extends Widget implements Paintable {
    public BarWidget scrollBar = null;
    private int shiftX;
    private int scrollY;
    private int contentHeight;

    public ScrollView() {
    }

    /**
     * The child is made 20 pixels narrower and 10 pixels shorter than the view, and its visible
     * area starts 5 pixels below the view's top.
     */
    public final void setChild(Widget widget) {
        super.setChild(widget);
        widget.setBounds(0, 0, width - 20, height - 10);


        widget.setPosition(this.x, this.y);
        widget.setBounds2(this.x, this.y + 5, width - 20, height - 10);
    }

    /**
     * Only the child chain is measured; a non-recursive call returns 0.
     */
    public final int getChildSpacing(boolean recursive) {
        return recursive && child != null ? this.child.getChildSpacing(true) : 0;
    }

    public final void initScrollBar() {
        this.contentHeight = this.getChildSpacing(true);
        if (this.contentHeight > height) {
            this.scrollBar = new BarWidget(UiAssets.orangeColor, UiAssets.creamColor);
            this.shiftX = 5;
            // For example, a content height of 300, a view height of 180 and a lineHeight of 20
            // give 130 / 20 = 6 with 10 left over, so 7 bar steps. A remainder that makes the
            // count 1 raises it to 2.
            int rows = (this.contentHeight - this.height + 10) / TextMetrics.lineHeight;   // 行间距
            if ((this.contentHeight - this.height + 10) % TextMetrics.lineHeight != 0)
                if (++rows == 1)
                    ++rows;

            this.scrollBar.setBoundsWithCount(this.x + width - 2, this.y + (this.height >> 3), 5, this.height * 3 / 4, rows);
        } else {
            this.scrollBar = null;
        }

    }

    public final int onKeyPressed(byte key) {
        if (this.scrollBar == null) {
            return -1;
        } else {
            this.scrollBar.onKeyPressed(key);
            switch (key) {
                case 13:
                    // Scrolls up one line; anything below 5 snaps back to the top, 0.
                    this.scrollY -= TextMetrics.lineHeight;
                    if (this.scrollY < 5)
                        this.scrollY = 0;
                    break;
                case 14:
                    // Scrolls down one line, stopping at contentHeight - height + 10.
                    this.scrollY += TextMetrics.lineHeight;
                    if (this.scrollY > this.contentHeight - this.height + 5)
                        this.scrollY = this.contentHeight - this.height + 10;
            }

            return -1;
        }
    }

    public final void reset() {
        this.scrollY = 0;
        if (this.scrollBar != null)
            this.scrollBar.setCursor(0, this.scrollBar.count);

    }

    public final void paint(GraphicsWrapper g, int dx, int dy) {
        g.setClip(this.x + this.offsetX, this.y + this.offsetY, width, height);
        if (this.child != null)
            ((Paintable) this.child).paint(g, -this.shiftX + this.offsetX, -this.scrollY + this.offsetY);
        // Clip back to the full 320x240 screen, for the bar outside the view and what is drawn next.
        g.setClip(0, 0, 320, 240);
        if (this.scrollBar != null) {
            this.scrollBar.setOrigin(this.offsetX, this.offsetY);
            this.scrollBar.render(g);
        }

    }
}
