/*
 * Plays the one-time tutorial scripts: step 0 shows the shop tutorial and step 1 the fight
 * tutorial. Two static flags record which tutorials have been shown; save and load write and read
 * them. tick runs the script until its state reaches 4, then releases it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class TeachManager implements Updatable2 {
    public GameConfig game = null;
    private ScriptRunner textPlayer = null;
    /**
     * Static, so these flags are shared by every instance and kept until resetFlags or load
     * changes them.
     */
    private static boolean shopTeachShown = false;
    private static boolean fightTeachShown = false;
    private boolean active = false;
    public boolean enabled = false;

    public TeachManager(GameConfig config) {
        this.game = config;
    }

    public final void update() {
    }

    /**
     * Always returns true, so a staged caller never waits on it. When disabled it does nothing; a
     * tutorial already shown returns before active is set.
     */
    public final boolean isDone(int step) {
        if (!this.enabled)
            return true;
        this.textPlayer = new ScriptRunner(this);
        switch(step) {
            case 0:
                if (shopTeachShown)
                    return true;
                shopTeachShown = true;
                this.textPlayer.loadScript("/res/data/teachShop.txt");
                break;
            case 1:
                if (fightTeachShown)
                    return true;
                fightTeachShown = true;
                this.textPlayer.loadScript("/res/data/teachFight.txt");
        }

        this.active = true;
        return true;
    }

    public final synchronized int onKeyPressed(byte key) {
        // Returns -1 while no script is running, otherwise whatever the script runner returns.
        return !this.active ? -1 : this.textPlayer.onKeyPressed(key);
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }

    public final synchronized void tick() {
        if (!this.active) {
        } else {
            this.textPlayer.update();
            // State 4 means the script has finished; the runner is then released on this tick.
            if (this.textPlayer.state == 4) {
                this.release();
                this.active = false;
            }

        }
    }

    public final synchronized void render(GraphicsWrapper g) {
        if (!this.active)
            return;
        if (this.textPlayer != null)
            this.textPlayer.render(g);

    }

    public final synchronized void release() {
        if (this.textPlayer != null)
            this.textPlayer.release();

        // the shop releases the script on its key thread: synchronized, so tick, render and
        // onKeyPressed never run a runner that is being released
        this.active = false;
        this.textPlayer = null;
    }

    /**
     * Forcing state 4 makes the next tick release the script.
     */
    public final void skip() {
        if (this.textPlayer != null)
            if (this.textPlayer.state != 4)
                this.textPlayer.state = 4;

    }

    /**
     * Both tutorials will play again on their next isDone call.
     */
    public static final void resetFlags() {
        fightTeachShown = false;
        shopTeachShown = false;
    }

    /**
     * Written shop first, then fight; load reads them in the same order.
     */
    public final void save(DataOutputStream out) throws IOException {
        out.writeBoolean(shopTeachShown);
        out.writeBoolean(fightTeachShown);
    }

    public final void load(DataInputStream in) throws IOException {
        shopTeachShown = in.readBoolean();
        fightTeachShown = in.readBoolean();
    }
}
