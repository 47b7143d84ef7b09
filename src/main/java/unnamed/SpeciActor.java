/*
 * Item record that also works as a one-shot sprite effect in world layer 2. attachTo hides it and
 * registers it with that layer's transition, in slot 0 for mode 1 and slot 1 otherwise; show then
 * places it and makes it visible. Mode 0 sits at the owner's position and scrolls with the camera,
 * while mode 1 is centred over a black screen. With actionType 0, update plays the parts once,
 * calls onActionDone(2) on the owner and hides itself.
 */
package unnamed;

public final class SpeciActor extends ItemInfo2 implements Renderable {

    public int mode;
    public byte actionType;

    public String fileName = null;
    private Sprite2 sprite = null;
    private PlayerActor owner = null;
    /**
     * Reused x, y, width, height array returned by getBounds.
     */
    private int[] bounds = null;

    public SpeciActor() {
        bounds = new int[4];
    }

    public SpeciActor(String spriteName, String imageName) {
        this();
        sprite = new Sprite2(ResourceLoader.getCachedBytes("/res/map/" + spriteName + ".sprite"), UiAssets.loadMapImage(imageName + ".png"));
    }

    public SpeciActor(String spriteName, String imageName, int frame) {
        this(spriteName, imageName);
        sprite.setFrame(frame);
    }

    /**
     * Needs a sprite, so only objects built by the two named constructors can be attached.
     */
    public final void attachTo(PlayerActor owner) {
        this.owner = owner;
        sprite.visible = false;
        Transition layer = owner.fight.map.getTransition(getLayer());
        switch (mode) {
            case 1:
                layer.attach(this, 0);
                break;
            default:
                layer.attach(this, 1);
                break;
        }
    }

    public final void update() {
        if (!sprite.visible)
            return;
        switch (actionType) {
            case 0:
                if (sprite.currentPart < sprite.getPartCount() - 1) {
                    sprite.tick();
                } else {
                    if (owner != null)
                        owner.onActionDone((byte) 2);
                    sprite.visible = false;
                }

                break;
        }

    }

    public final void paint(GraphicsWrapper g) {
        sprite.render(g);
    }

    public final void render(GraphicsWrapper g, int camX, int camY) {
        if (!sprite.visible)
            return;
        switch (mode) {
            case 0:
                // Only the horizontal camera offset is applied, so mode 0 ignores camY.
                sprite.setAnchor(-camX, 0);
                break;
            case 1:
                g.setColor(0);
                g.fillRect(0, 0, 320, 240);
                break;
        }
        paint(g);
    }

    public final void release() {
    }

    public final void setBounds(int x, int y, int width, int height) {
        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = width;
        bounds[3] = height;
    }

    public final void setPosition(int x, int y) {
        sprite.setPosition(x, y);
    }

    public final void setAction(int action) {
        sprite.setFrame(action);
        sprite.setPart(0);
    }

    public final void setActive(boolean active) {
        sprite.visible = active;
    }

    public final void show() {
        switch (mode) {
            case 0:
                sprite.setPosition(owner.posX, owner.posY);
                break;
            case 1:
                // Subtracts the anchor so that the drawn frame, not its anchor point, is centred
                // on the 320x240 screen.
                sprite.setPosition((320 - sprite.getWidth() >> 1) - sprite.getAnchorX(), (240 - sprite.getHeight() >> 1) - sprite.getAnchorY());
                break;
        }
        sprite.visible = true;
    }

    public final byte getLayer() {
        return 2;
    }

    public final int[] getBounds() {
        // The hit box is half the sprite size and centred on its position: a 40x40 sprite at (100,
        // 60) gives (90, 50, 20, 20).
        setBounds(sprite.x - sprite.getWidth() / 4, sprite.y - sprite.getHeight() / 4, sprite.getWidth() >> 1, sprite.getHeight() >> 1);
        return bounds;
    }

    public final String toString() {
        return "speci-[" + name + ", " + fileName + " , actionIndex " + kind + " , anthor " + mode + "]";
    }

}
