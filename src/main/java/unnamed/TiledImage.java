/*
 * Draws a horizontal bar from a three-frame image: frame index 0 at the left end, index 1 repeated
 * in the middle, index 2 at the right end. setBounds works out how many middle tiles fit into
 * three quarters of the width and the offset that centres the bar. paint draws the pieces only
 * when the bar overlaps the widget's clip rectangle, then paints any child.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TiledImage
        extends Widget
        implements Paintable {
    private Image image = null;
    private int tileOffset;
    private int tileWidth;
    private int tileHeight;
    private int repeatCount;

    public TiledImage(Image image, int nodeWidth, int nodeHeight) {
        this.image = image;
        this.tileHeight = nodeHeight;
        this.tileWidth = nodeWidth;
    }

    public final void paint(GraphicsWrapper g, int parentX, int parentY) {
        // The test uses width2 as the bar's width and getChildSpacing for its height.
        boolean onScreen = ResourceLoader.rectsOverlap(this.x + parentX + this.offsetX, this.y + parentY + this.offsetY, this.width2, getChildSpacing(false), this.x2, this.y2, this.width2, this.height2);
        if (onScreen) {
            for (int i = 0; i < this.repeatCount; i++) {

                // The clip is set again before each draw, so every piece stays inside the widget's
                // clip rectangle.
                g.setClip(this.x2, this.y2, this.width2, this.height2);
                g.drawFrameAt(this.image, this.x + parentX + (i + 1) * this.tileWidth + this.tileOffset + this.offsetX, this.y + parentY + this.offsetY, this.tileWidth, this.tileHeight, 1, 0);
            }


            g.setClip(this.x2, this.y2, this.width2, this.height2);
            g.drawFrameAt(this.image, this.x + parentX + this.tileOffset + this.offsetX, this.y + parentY + this.offsetY, this.tileWidth, this.tileHeight, 0, 0);


            g.setClip(this.x2, this.y2, this.width2, this.height2);
            g.drawFrameAt(this.image, this.x + parentX + (this.repeatCount + 1) * this.tileWidth + this.tileOffset + this.offsetX, this.y + parentY + this.offsetY, this.tileWidth, this.tileHeight, 2, 0);
        }


        if (this.child != null) {
            ((Paintable) this.child).paint(g, parentX, parentY);
        }
    }


    public final void setBounds(int _x, int _y, int _width, int _height) {
        super.setBounds(_x, _y, _width, _height);

        // Example: width 200 and tileWidth 20 give (150 - 40) / 20 = 5 middle tiles and an offset
        // of ((150 - 140) >> 1) + 25 = 30, so the 140-pixel bar sits 30 pixels from each side; a
        // tileWidth of 0 would divide by zero.
        this.repeatCount = (_width * 3 / 4 - 2 * this.tileWidth) / this.tileWidth;

        this.tileOffset = (_width * 3 / 4 - (this.repeatCount + 2) * this.tileWidth >> 1) + _width / 8;
    }

    public final int getChildSpacing(boolean includeChild) {
        // Tile height plus a 5-pixel gap, e.g. 16 gives 21.
        int totalHeight = this.tileHeight + 5;
        if (includeChild && this.child != null) {
            totalHeight += this.child.getChildSpacing(true);
        }
        return totalHeight;
    }
}
