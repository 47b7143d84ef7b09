/*
 * Singleton loading screen that draws a progress bar while a background thread finishes loading,
 * then switches screens. Its first tick runs the setup steps, which set the bar row and start the
 * loader thread. Later ticks grow the bar and stall it near two thirds until the thread sets
 * loaded, then fill it and call MainCanvas.switchScreen. release resets the flags and progress so
 * the same instance can run again.
 */
package unnamed;

public final class LoadingScreen
implements Updatable2
{

    private static final LoadingScreen INSTANCE = new LoadingScreen();
    // Set by the loader thread and read by the game thread's tick.
    private volatile boolean loaded;
    private int barY;
    private int progress;
    public boolean ready;

    private LoadingScreen() {
    	loaded = false;
    	progress = 0;
    	ready = false;
    }

    public static final Updatable2 getInstance() {
        return INSTANCE;
    }

    /**
     * Runs on the thread started by isDone(1). It updates and then drops the previous screen, and
     * when loadState is 1 it releases and clears gameData before the pending steps run.
     */
    private final void finishLoad() {
        if(MainCanvas.previous != null) {
            MainCanvas.previous.update();
        }
        MainCanvas.previous = null;

        switch(MainCanvas.loadState) {
            case 1:
                if (MainCanvas.gameData != null) {
                    MainCanvas.gameData.release();
                } 
                MainCanvas.gameData = null;
                break;
            default:
                break;
        }

        // run the pending steps until one reports completion
        for(int i = 0; !MainCanvas.pending.isDone(i); i++) ;
        // Set last, after every pending step, so tick only finishes the bar once loading is
        // really done.
        loaded = true;

        System.out.println("---load over--------");
    }

    @Override
    public final void tick() {
        if (!ready) {
            // run the setup steps until one reports completion
            for (int i = 0; !isDone(i); i++);
            ready = true;
        }

        // While not loaded, any value past 213 loses 5 of the 6 just added, so the bar creeps one
        // pixel per tick: 210, 211, 212.
        progress = progress + 6;
        if (loaded) {
            // Once loaded, the bar first jumps to the full 320 width; the next tick (326) switches
            // screen and resets.
            if (progress < 320) {
                progress = 320;
            } else {
                MainCanvas.switchScreen();
                release();
            }
        } else if(progress > 213) {
            progress = progress - 5;
        }
    }

    @Override
    public final void render(GraphicsWrapper graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, 320, 240);
        graphics.setColor(0xC0C0C0);
        graphics.drawText("加载中...", 300, barY + 8, 24);

        // The gray track is drawn first, then the two red bands clipped to the progress width, and
        // the full-screen clip is restored after.
        graphics.fillRect(0, barY, 320, 4);
        graphics.setClip(0, barY, progress, 4);
        graphics.setColor(0xE60011);
        graphics.fillRect(0, barY, progress, 2);
        graphics.setColor(0xA40000);
        graphics.fillRect(0, barY + 2, progress, 2);
        graphics.setClip(0, 0, 320, 240);
    }

    @Override
    public final void update() {
    }

    public final void release() {
        loaded = false;
        progress = 0;
        ready = false;
    }

    @Override
    public final int onKeyPressed(byte key) {
        // Key input is ignored while loading, and -2 is returned for every key.
        return -2;
    }

    @Override
    public final boolean onKeyHeld(byte key) {
        return false;
    }

    /**
     * Returns false only for step 0, so the loop in tick stops after step 1.
     */
    @Override
    public final boolean isDone(int step) {
        switch (step) {
            default:
                break;
            case 1: {
                (new Thread() {
                    @Override
                    public final void run() {
                        finishLoad();
                    }
                }).start();
                break;
            }
            case 0:
                barY = 200;
                return false;
        }

        return true;
    }
}
