/*
 * Lays child widgets out left to right in rows that wrap at the container's width. addChild places
 * each child at a running cursor, keeps the tallest height of the current row in rowHeight, and
 * offsets the child vertically by half the difference. setPosition resets the cursor to the
 * container's origin, so it has to be called before children are added. paint draws every child
 * shifted by alignment, and update re-flows the existing children from the origin.
 */
package unnamed;

import java.util.Vector;

public final class FlowContainer
        extends Widget
        implements Paintable {
    private Vector children = null;
    /**
     * Top of the current row in absolute coordinates; cursorX is the next free x in that row.
     */
    private int cursorY;
    private int cursorX;
    /**
     * Height of the tallest child placed in the current row so far.
     */
    private int rowHeight;

    public FlowContainer() {
        this.children = new Vector();
    }

    public final void paint(GraphicsWrapper g, int offsetX, int offsetY) {
        if (children.size() != 0) {
            for (int i = 0; i < this.children.size(); i++) {
                Paintable child = (Paintable) this.children.elementAt(i);
                // One shift, worked out from the last row's free space, is applied to every child:
                // with x 0, width 100 and cursorX 60 the free space is 40, so alignment 1 shifts
                // by 20 and alignment 2 by 40.
                int x2 = this.alignment * (this.width - (this.cursorX - this.x)) / 2;
                child.paint(g, offsetX + x2, offsetY);
            }
        }
        if (this.child != null) {
            ((Paintable) this.child).paint(g, offsetX, offsetY);
        }
    }

    public final void addChild(Widget node) {
        // The child takes the container's clip rectangle and full size before it is positioned.
        node.setBounds2(this.x2, this.y2, this.width2, this.height2);
        node.setBounds(0, 0, this.width, this.height);
        node.alignment = 0;
        // The test is strict, so a child that would end exactly at the right edge wraps to a new
        // row.
        if (this.cursorX + node.getPreferredWidth() < this.x + this.width) {
            if (node.getChildSpacing(false) > this.rowHeight) {
                this.rowHeight = node.getChildSpacing(false);
            }
            // The offset uses the row height known at this point, e.g. rowHeight 30 and child
            // height 20 place it 5 pixels below the row top; children already placed are not moved
            // when a taller one arrives later.
            node.setPosition(this.cursorX, this.cursorY + (this.rowHeight - node.getChildSpacing(false)) / 2);
            this.cursorX += node.getPreferredWidth();
        } else {
            // The wrapped child opens the new row: the row takes its height and the cursor moves
            // past it.
            this.cursorX = this.x;
            this.cursorY += this.rowHeight;
            this.rowHeight = node.getChildSpacing(false);
            // The offset is zero here, because rowHeight has just become this child's own height.
            node.setPosition(this.cursorX, this.cursorY + (this.rowHeight - node.getChildSpacing(false)) / 2);
            this.cursorX += node.getPreferredWidth();
        }
        this.children.addElement(node);
    }


    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.cursorX = x;
        this.cursorY = y;
    }


    /**
     * Height is the rows used so far plus the last row plus a 5-pixel gap; an empty container
     * reports 0 even if child exists.
     */
    public final int getChildSpacing(boolean includeChild) {
        if (this.children.size() == 0) {
            return 0;
        }
        // Example: y 10, cursorY 70 and rowHeight 30 give 30 + 5 + 60 = 95.
        int totalHeight = this.rowHeight + 5 + this.cursorY - this.y;
        if (includeChild && this.child != null) {
            totalHeight += this.child.getChildSpacing(true);
        }
        return totalHeight;
    }


    /**
     * Recomputes the rows from the container's origin, allowing 5 pixels more width than addChild
     * does. It throws if there are no children.
     */
    public final void update() {
        Widget firstChild = (Widget) this.children.firstElement();
        this.cursorX = this.x;
        this.cursorY = this.y;
        // How far the first child sits from the container's top; every child receives this same
        // vertical offset through setOffset.
        int deltaY = this.y - firstChild.y;
        int nextRowHeight = firstChild.getChildSpacing(false);
        for (int i = 0; i < this.children.size(); i++) {
            Widget child = (Widget) this.children.elementAt(i);
            // Only the cursor and row heights are recomputed here; children are not placed again
            // with setPosition.
            if (this.cursorX + child.getPreferredWidth() <= this.x + this.width + 5) {
                this.cursorX += child.getPreferredWidth();
                if (child.getChildSpacing(false) > nextRowHeight) {
                    nextRowHeight = child.getChildSpacing(false);
                }
            } else {
                // On a wrap the cursor already counts this child's width, since the child opens
                // the new row.
                this.cursorX = this.x + child.getPreferredWidth();
                this.cursorY += nextRowHeight;
                nextRowHeight = child.getChildSpacing(false);
            }
            child.setOffset(0, deltaY);
        }
        // Keeps the last row's height, so getChildSpacing reports the recomputed layout.
        this.rowHeight = nextRowHeight;
        super.update();
    }
}
