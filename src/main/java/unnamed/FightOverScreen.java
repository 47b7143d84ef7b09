/*
 * Plays the end-of-fight animation, then either hands control on or offers a retry/quit menu.
 * isDone loads the animation and picks state 0 when the mission is finished, or state 1 otherwise;
 * that state also picks the animation frame. tick plays the animation to its last part and
 * switches to state 3, which holds the last frame for 40 ticks before the saved state returns.
 * From then on, state 0 calls switchState(1) and state 1 shows the menu, both answering keys
 * through onKeyPressed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 战斗结束结果显示画面。
 * <p>
 * 两种场景：
 * <ul>
 *   <li>结束标志已设置 → 动画播完后切换到菜单加载状态</li>
 *   <li>否则 → 显示继续/退出选择菜单，选择退出时显示退出确认</li>
 * </ul>
 */
public final class FightOverScreen implements Updatable2 {
    private GameController controller = null;
    /** 当前显示状态 */
    private byte state;
    /**
     * State to restore once the state-3 hold ends.
     */
    private byte previousState;
    /**
     * False while the animation plays; once true, render and tick follow state instead.
     */
    private boolean fading = false;
    private String quitPrompt = null;
    public FightOverScreen(GameController controller) {
        this.controller = controller;
    }

    // 菜单面板（动态构建）
    private ScrollView panel = null;
    private Image menuPoint = null;
    /**
     * Menu row, 0 or 1; release does not reset it, so a later visit starts on the last choice.
     */
    private int selected;
    private int fadeTimer;
    /**
     * Built only once; release nulls panel, so the next call rebuilds it.
     */
    private void buildPanel() {
        if (panel != null)
            return;
        panel = new ScrollView();
        menuPoint = ResourceLoader.createImage("/res/menu/menuPoint.png");
        Image seqment = UiAssets.loadUiImage("seqment.png");
        Image menuItemWords = ResourceLoader.createImage("/res/ui/menuItemWords.png");
        int menuWidth = menuItemWords.getWidth() + 15 + seqment.getWidth();
        int menuHeight = (menuItemWords.getHeight() >> 1) + seqment.getHeight() + 15;
        // Centres the panel on a 320x240 screen, shifted 10 px right: with menuWidth 100, x is
        // (220>>1)+10 = 120.
        panel.setBounds((320 - menuWidth >> 1) + 10, 240 - menuHeight >> 1, menuWidth, menuHeight);
        FrameSprite menuItem = new FrameSprite(menuItemWords, menuItemWords.getWidth(), menuItemWords.getHeight() >> 2, 0);
        // Same layout as the pause menu but only frames 0 and 3 of the strip are used.
        menuItem.setOffset(0, 3);
        panel.setChild(menuItem);
        TiledImage image = new TiledImage(seqment, seqment.getWidth() / 3, seqment.getHeight());
        menuItem.setChild(image);
        image.setChild(new FrameSprite(menuItemWords, menuItemWords.getWidth(), menuItemWords.getHeight() >> 2, 3));
    }

    private Sprite2 animation = null;

    public final void update() {
    }

    /**
     * Ignores step and finishes in one call.
     */
    public final boolean isDone(int step) {
        fading = false;
        animation = new Sprite2(ResourceLoader.readResource("/res/ui/fightOver.sprite", false), ResourceLoader.createImage("/res/ui/fightOver.png"));
        animation.setPosition(160, 120);
        if (controller.fight.game.mission.finished) {
            state = 0;
            controller.fight.player.setState((byte) 4);
        } else {
            state = 1;
            controller.fight.player.setState((byte) 7);
            buildPanel();
        }
        // State 0 or 1 doubles as the animation frame, so the two outcomes play different frames.
        animation.setFrame(state);
        return true;
    }

    /**
     * State is already 1 while the animation plays, so these keys act before the menu is drawn.
     */
    public final int onKeyPressed(byte key) {
        switch (state) {

            case 1:
                switch (key) {
                    case 17:
                    case 19:
                        if (selected == 0) {
                            controller.fight.reset();
                        } else {
                            quitPrompt = "是否确认离开游戏？";
                            state = 2;
                        }

                        break;
                    case 14:
                    case 16:
                        // With two rows both directions wrap: 1+1 gives 0 and 0-1 gives 1.
                        selected++;
                        selected %= 2;
                        break;
                    case 13:
                    case 15:
                        selected--;
                        if (selected < 0) {
                            selected = 1;
                        }
                        break;
                }
                break;
            case 2:


                switch (key) {
                    case 17:
                    case 19:
                        MainCanvas.enterMainMenu();
                        break;
                    case 18:
                        state = 1;
                        break;
                }
                break;

        }
        return -1;
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }

    public final void tick() {


        if (!fading) {
            // This check runs before tick, so the last part is ticked once more in the call that
            // starts fading.
            if (animation.currentPart >= animation.getPartCount() - 1) {
                previousState = state;
                state = 3;
                fading = true;
            }

            animation.tick();

        } else {
            switch (state) {

                case 0:

                    controller.switchState((byte) 1);

                    break;


                case 3:
                    fadeTimer++;
                    // fadeTimer is only reset in release(), so a second fade ends at once.
                    if (fadeTimer / 20 >= 2)
                        state = previousState;

                    break;


            }
        }
    }

    public final void render(GraphicsWrapper g) {
        if (!fading) {
            animation.render(g);
            return;
        }

        switch (state) {
            case 1:
                Draw.drawPanel(g, panel.x - 10, panel.y - 5, panel.getWidth() + 10, panel.getHeight() + 15);
                panel.paint(g, 0, 0);
                // Each row is half the panel height and the cursor is centred in it: with height
                // 80 and a 10 px cursor, row 1 puts it at panel.y + 40 + 15.
                g.drawImage(menuPoint, panel.x - 5, panel.y + selected * (panel.getHeight() >> 1) + (panel.getHeight() / 2 - menuPoint.getHeight()) / 2, 20);
                break;
            case 2:
                Draw.drawMessage(g, quitPrompt);
                break;
            case 3:
                animation.render(g);
                break;
        }
    }

    /**
     * Leaves state, fading and selected as they are; isDone recreates the animation and clears
     * fading.
     */
    public final void release() {
        fadeTimer = 0;
        menuPoint = null;
        if (panel != null)
            panel.reset();
        panel = null;
        animation = null;
    }
}
