package unnamed;

public final class ScrollBackground extends Box {

    private static final ScrollBackground INSTANCE = new ScrollBackground();

    private ScrollBackground() {
        super();
        height = 240;
        x = 320;
    }

    public static final ScrollBackground getInstance() {
        return INSTANCE;
    }

    /**
     * Returns 1 when x wraps from 960 to 0, -1 when y hits the floor, otherwise 0; a left wrap to
     * 640 returns 0 unless y also clamps.
     */
    public final int scroll(int idDeltaX, int idDeltaY) {
        int idReturn = 0;
        if (x + idDeltaX >= 960) {
            x = 0;
            idReturn = 1;
        } else if (x + idDeltaX <= -320) {
            x = 640;
        } else {
            x += idDeltaX;
        }

        // Y is clamped to 240 - height (0 at the default height 240) and has no upper limit for
        // negative deltas.
        if (y + idDeltaY > 240 - height) {
            y = 240 - height;
            idReturn = -1;
        } else {
            y += idDeltaY;
        }

        return idReturn;
    }

    public final void resetX() {
        x = 320;
    }
}
