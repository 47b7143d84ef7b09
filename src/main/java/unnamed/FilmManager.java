/*
 * Plays two scripted story scenes. Each frame update calls startFilm until a film starts.
 * startFilm only acts when filmId equals the absolute value of GameConfig.nextGame: 1 picks scene
 * 1 and 31 picks scene 2. It then sets the static filmPlayed flag and enters screen 3. While
 * filmPlayed is set, render drives the current scene's step switch, which alternates full-screen
 * text pages that wait for key 18 in onKeyPressed with DialogSequence runs loaded from film
 * scripts; keys reach the dialog only while no page waits. Ending scene 1 sets filmId to 31, and
 * saveState/loadState persist filmId as one byte.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Plays story scenes. scene 1 is the opening scene, scene 2 the closing one; step advances through
 * each scene.
 */
public final class FilmManager
        implements KeyHandler {
    private GameConfig game = null;

    /**
     * Chooses render's branch: 1 or 2 while a film plays, 0 after scene 1 has ended.
     */
    private byte scene;
    /**
     * Position in the current scene's switch, advanced by the scene methods themselves or by key
     * 18 on a waiting page.
     */
    private byte step;
    /**
     * True while a text page is shown, so onKeyPressed handles keys itself instead of passing them
     * to the dialog.
     */
    private boolean waitingInput = false;
    private boolean showBackground = false;
    /**
     * Gates render and stops update from starting a film again; only resetState clears it.
     */
    public static boolean filmPlayed = false;

    private String dialogText = null;
    private String buttonLabel = null;
    private Image backgroundImage = null;
    private DialogSequence dialog = null;
    /**
     * The nextGame value whose film plays next: 1 at start, 31 after scene 1, reset to 1 by
     * release; it is the only field saved.
     */
    private int filmId = 1;

    public FilmManager(GameConfig gc) {
        this.dialog = new DialogSequence();
        this.game = gc;
    }


    /**
     * Steps 1 and 5 only draw and wait; onKeyPressed advances them on key 18.
     */
    private final void playFirstScene(GraphicsWrapper g) {
        switch (this.step) {
            case 0:
                // Step 0 only prepares the first text page and moves on, so it is drawn from the
                // next frame.
                this.backgroundImage = ResourceLoader.createImage("/res/ui/room.png");
                this.dialogText = "小狗阿强是出了名的气管炎（妻管严），而他的老婆小猫阿喵又是个出了名的母老虎，这天，小狗阿强回到家里……";
                this.buttonLabel = "继续";
                this.waitingInput = true;
                this.showBackground = false;
                this.step = 1;
                return;
            case 1:
                drawDialog(g);
                return;
            case 2:
                this.showBackground = true;
                // Starts the first film script; step 3 then polls dialog.active each frame and
                // moves on when the dialog has finished.
                this.dialog.start(DataLoader.loadNpcs("/res/film/1.txt"));
                this.step++;
                return;
            case 3:
                if (!this.dialog.active) {
                    this.step++;
                    this.showBackground = false;
                    return;
                }
                break;
            case 4:
                // buttonLabel is not set here, so this page keeps the label from step 0.
                this.backgroundImage = ResourceLoader.createImage("/res/ui/shopBack.png");
                this.dialogText = "小狗阿强来到了他的老朋友老狼开的店里。";
                this.waitingInput = true;
                this.step++;
                return;
            case 5:
                drawDialog(g);
                return;
            case 6:
                this.showBackground = true;
                this.dialog.start(DataLoader.loadNpcs("/res/film/2.txt"));
                this.step++;
                return;
            case 7:
                // Unlike step 3, showBackground stays true until step 8's resetState clears it.
                if (!this.dialog.active) {
                    this.step++;
                    return;
                }
                break;
            case 8:
                // Scene 0 stops render from calling either scene method, and filmId 31 makes the
                // closing scene the film that startFilm accepts next.
                this.scene = 0;
                this.filmId = 31;
                resetState();
                // Hands control back to the screen stored in returnScreenId.
                this.game.screenId = this.game.returnScreenId;
                return;
        }
    }


    /**
     * Has no end step: it stays on step 1 until key 18 in onKeyPressed calls enterMainMenu and
     * resets the state.
     */
    private final void playSecondScene(GraphicsWrapper g) {
        switch (this.step) {
            case 0:
                this.waitingInput = true;
                this.dialogText = "最终，老狼的鱼儿之家因为破坏环境而被取缔了，小狗小强一家也被教育了一番，不过阿喵对小强的态度倒是温和了许多，这对小强来说，又何尝不是好事呢！";
                this.buttonLabel = "完";
                this.showBackground = false;
                this.step++;
                return;
            case 1:
                drawDialog(g);
                return;
        }
    }


    /**
     * Fills a 320x240 area with colour 0, wraps the text into a 240-pixel column at (40, 60), and
     * draws the button label at (310, 235), passing 40 through to drawText as given.
     */
    private final void drawDialog(GraphicsWrapper g) {
        g.setColor(0);
        g.fillRect(0, 0, 320, 240);
        Draw.drawWrappedText(g, this.dialogText, 40, 60, 240, UiAssets.brownColor);

        g.setColor(12632256);
        g.drawText(this.buttonLabel, 310, 235, 40);
    }

    /**
     * Always returns -1. While a page waits, key 18 moves scene 1 past the page (step 1 to 2, or 5
     * to 6) and leaves scene 2 for the main menu; any other key is swallowed.
     */
    public final int onKeyPressed(byte key) {
        if (this.waitingInput) {
            switch (key) {
                case 18:
                    switch (this.scene) {
                        case 1:
                            this.step++;
                            break;
                        case 2:
                            // Key 18 on the closing scene leaves the film for the main menu.
                            MainCanvas.enterMainMenu();
                            resetState();
                            break;
                    }
                    // Cleared for either scene, so the next key goes to the dialog again.
                    this.waitingInput = false;
                    break;
            }
            return -1;
        }
        this.dialog.onKeyPressed(key);
        return -1;
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }


    public final void startFilm() {
        // Math.abs lets a negative nextGame match too, e.g. nextGame -31 with filmId 31 starts
        // scene 2; on a mismatch nothing changes and update retries on the next frame.
        if (this.filmId != Math.abs(GameConfig.nextGame)) {
            return;
        }
        filmPlayed = true;
        System.out.println("----------have film ----------");

        this.step = 0;

        switch (Math.abs(GameConfig.nextGame)) {
            case 1:
                this.scene = 1;

                break;
            case 31:
                this.scene = 2;
                break;
        }


        this.game.enterScreen((byte) 3, (byte) 0);
    }


    /**
     * The dialog is updated every frame even when no film plays; startFilm is retried until it
     * sets filmPlayed.
     */
    public final void update() {
        this.dialog.update();

        if (filmPlayed) {
            return;
        }
        startFilm();
    }


    /**
     * Draws the background first, then the scene step, which may cover it with a full-screen text
     * page, and the dialog last, on top.
     */
    public final void render(GraphicsWrapper g) {
        if (!filmPlayed) {
            return;
        }

        if (this.showBackground) {
            g.drawImage(this.backgroundImage, 0, 0, 0);
        }

        switch (this.scene) {
            case 1:
                playFirstScene(g);
                break;
            case 2:
                playSecondScene(g);
                break;
        }


        this.dialog.render(g);
    }

    /**
     * Unlike resetState alone, also sets filmId back to 1, so the opening scene becomes the next
     * film.
     */
    public final void release() {
        System.out.println("-----------filmManager clear -----------");
        this.filmId = 1;
        resetState();
    }


    /**
     * Keeps scene and filmId, and clearing filmPlayed makes update look for the next matching
     * film.
     */
    private final void resetState() {
        this.backgroundImage = null;
        filmPlayed = false;
        this.showBackground = false;
        this.step = 0;
        this.dialog.release();
    }

    public final void saveState(DataOutputStream out) throws IOException {
        out.writeByte(this.filmId);
    }


    public final void loadState(DataInputStream in) throws IOException {
        this.filmId = in.readByte();
        // A stored value of 0 or less falls back to film 1; readByte is signed, so 31 survives the
        // round trip.
        if (this.filmId <= 0) {
            this.filmId = 1;
            System.out.println("无存档，当前动画ID : 1");
            return;
        }
        System.out.println("film id :　" + this.filmId);
    }
}
