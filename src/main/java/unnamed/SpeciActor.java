package unnamed;

public final class SpeciActor extends ItemInfo2 implements Renderable {

    public int mode;
    public byte actionType;

    public String fileName = null;
    private Sprite2 sprite = null;
    private PlayerActor owner = null;
    private int[] bounds = null;

    public SpeciActor() {
        bounds = new int[4];
    }

    public SpeciActor(String idFileName, String idActionName) {
        this();
        sprite = new Sprite2(ResourceLoader.getCachedBytes("/res/map/" + idFileName + ".sprite"), UiAssets.loadMapImage(idActionName + ".png"));
    }

    public SpeciActor(String idFileName, String idActionName, int idStage) {
        this(idFileName, idActionName);
        sprite.setFrame(idStage);
    }

    public final void attachTo(PlayerActor idWorld) {
        owner = idWorld;
        sprite.visible = false;
        // Mode 1 attaches at slot 0, others at slot 1 of the transition for layer 2; the sprite
        // starts hidden until show().
        Transition idTransitionLayer = owner.fight.map.getTransition(getLayer());
        switch (mode) {
            case 1:
                idTransitionLayer.attach(this, 0);
                break;
            default:
                idTransitionLayer.attach(this, 1);
                break;
        }
    }

    public final void update() {
        if (!sprite.visible)
            return;
        switch (actionType) {
            case 0:
                // Plays once: on the final part it notifies the owner with action 2 and hides
                // instead of looping.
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

    public final void paint(GraphicsWrapper idGraphics) {
        sprite.render(idGraphics);
    }

    public final void render(GraphicsWrapper idGraphics, int idCameraX, int idCameraY) {
        if (!sprite.visible)
            return;
        switch (mode) {
            case 0:
                // Mode 0 scrolls with the camera horizontally only; mode 1 blacks out the whole
                // 320x240 screen behind the sprite.
                sprite.setAnchor(-idCameraX, 0);
                break;
            case 1:
                idGraphics.setColor(0);
                idGraphics.fillRect(0, 0, 320, 240);
                break;
        }
        paint(idGraphics);
    }

    public final void release() {
    }

    public final void setBounds(int idX, int idY, int idWidth, int idHeight) {
        bounds[0] = idX;
        bounds[1] = idY;
        bounds[2] = idWidth;
        bounds[3] = idHeight;
    }

    public final void setPosition(int idX, int idY) {
        sprite.setPosition(idX, idY);
    }

    public final void setAction(int idIndex) {
        sprite.setFrame(idIndex);
        sprite.setPart(0);
    }

    public final void setActive(boolean idActive) {
        sprite.visible = idActive;
    }

    public final void show() {
        switch (mode) {
            case 0:
                // Mode 0 needs a non-null owner (attachTo first); mode 1 centres the sprite,
                // correcting for its anchor.
                sprite.setPosition(owner.posX, owner.posY);
                break;
            case 1:
                sprite.setPosition((320 - sprite.getWidth() >> 1) - sprite.getAnchorX(), (240 - sprite.getHeight() >> 1) - sprite.getAnchorY());
                break;
        }
        sprite.visible = true;
    }

    public final byte getLayer() {
        return 2;
    }

    public final int[] getBounds() {
        // Hit box is the middle half of the sprite, e.g. a 40x40 sprite at (100,100) gives
        // (90,90,20,20).
        setBounds(sprite.x - sprite.getWidth() / 4, sprite.y - sprite.getHeight() / 4, sprite.getWidth() >> 1, sprite.getHeight() >> 1);
        return bounds;
    }

    public final String toString() {
        return "speci-[" + name + ", " + fileName + " , actionIndex " + kind + " , anthor " + mode + "]";
    }

}
