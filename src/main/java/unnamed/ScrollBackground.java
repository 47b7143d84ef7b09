/*
 * Singleton box whose x starts at 320. scroll wraps x to 0 and returns 1 once x+dx reaches 960, or
 * wraps it to 640 at -320. It caps y at 240-height, which is 0 here, and returns -1 when it does.
 */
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

    public final int scroll(int dx, int dy) {
        int result = 0;
        if (x + dx >= 960) {
            x = 0;
            result = 1;
        } else if (x + dx <= -320) {
            x = 640;
        } else {
            x += dx;
        }

        if (y + dy > 240 - height) {
            y = 240 - height;
            result = -1;
        } else {
            y += dy;
        }

        return result;
    }

    public final void resetX() {
        x = 320;
    }
}
