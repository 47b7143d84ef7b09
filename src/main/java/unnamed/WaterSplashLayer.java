/*
 * Draws a water strip along the screen bottom, plus a pool of reusable spray animations. A spray
 * with y above 0 is live: update ticks it and parks it at y -100 after its last part. spray reuses
 * a parked one before creating another. The constructor publishes a water level taken from the
 * image height.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class WaterSplashLayer implements Renderable {
    private Image waterImage = null;

    public int[] bounds = null;
    private Vector sprays = null;

    public WaterSplashLayer() {
        waterImage = UiAssets.loadMapImage("waterSpeci.png");
        DialogManager2.waterLevel = waterImage.getHeight() - 50;
        sprays = new Vector();
        bounds = new int[4];
        // For a 90 px image, y is 190 and the level above is 40.
        setBounds(0, 240 - waterImage.getHeight() + 40, 0, 50);
    }

    public final byte getLayer() {
        return 2;
    }

    public final void render(GraphicsWrapper g, int camX, int camY) {
        renderWater(g);
        int count = sprays.size();
        for (int i = count - 1; i >= 0; i--) {
            Sprite2 spray = (Sprite2) sprays.elementAt(i);
            if (spray.y > 0) {
                spray.setAnchor(-camX, -camY);
                spray.render(g);
            }
        }
    }

    public final void setBounds(int x, int y, int width, int height) {
        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = width;
        bounds[3] = height;
    }

    public final void update() {
        int count = sprays.size();
        for (int i = count - 1; i >= 0; i--) {
            Sprite2 spray = (Sprite2) sprays.elementAt(i);
            if (spray.y > 0) {
                if (spray.currentPart >= spray.getPartCount() - 1) {
                    // Resetting the part lets spray restart a reused sprite from its first part.
                    spray.setPosition(0, -100);
                    spray.setPart(0);
                }
                spray.tick();
            }
        }
    }

    public final void renderWater(GraphicsWrapper g) {
        for (int i = 0; i < 320 / waterImage.getWidth(); i++) {
            // Draws 320/width whole tiles: a 64 px image gives 5 tiles, at x 0 to 256.
            g.drawImage(waterImage, i * waterImage.getWidth(), 300, 36);
        }
    }

    public final void spray(int x, int y) {
        Sprite2 spray = null;
        if (sprays.size() != 0) {
            int i = sprays.size() - 1;
            for (; i >= 0; i--) {
                Sprite2 temp = (Sprite2) sprays.elementAt(i);
                // Searches from the newest spray down and takes the first parked one.
                if (temp.y < 0) {
                    spray = temp;
                    break;
                }
            }
        }
        if (spray == null) {
            spray = new Sprite2(ResourceLoader.getCachedBytes("/res/map/spray.sprite"), UiAssets.loadMapImage("spray.png"));
            sprays.addElement(spray);
        }
        // X is shifted right by half the sprite width.
        spray.setFrame(0);
        // Y ignores y; every spray starts at a fixed height 65 px below the top of the water
        // strip.
        spray.setPosition(x + spray.getWidth() / 2, 240 - waterImage.getHeight() + 65);
    }

    public final void release() {
    }
}
