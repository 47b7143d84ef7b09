package unnamed;

import javax.microedition.lcdui.Image;

/**
 * 暂停菜单
 */
public final class MainMenu implements Updatable2 {

    /**
     * 主游戏控制器
     */
    private GameController controller = null;
    /**
     * 当前状态
     */
    private byte state;
    /**
     * 当前选中的菜单项索引
     */
    private byte menuIndex;
    /**
     * 菜单选项图标
     */
    private Image menuPoint = null;

    /**
     * 对话框（用于确认操作）
     */
    private MessageBox dialog = null;
    /**
     * 对话框是否已显示
     */
    private boolean dialogShown = false;

    /**
     * 每个菜单项的高度（像素）
     */
    private int itemHeight;
    /**
     * 退出游戏确认提示文本
     */
    private String quitPrompt = null;

    /**
     * 暂停菜单面板，使用 ScrollView 作为容器，内部包含 FrameSprite 菜单项和 TiledImage 分隔条。
     */
    private ScrollView menuPanel = null;

    /**
     * 帮助页视图（首次进入帮助页时创建）
     */
    private WorldScene helpView = null;

    public MainMenu(GameController controller) {
        this.controller = controller;
    }

    /**
     * Staged loading: step 0 loads the menu cursor image and dialog, step 1 builds the panel, and
     * any later index reports completion.
     */
    public final boolean isDone(int index) {
        switch (index) {
            case 0:
                menuPoint = ResourceLoader.createImage("/res/menu/menuPoint.png");
                dialog = new MessageBox();
                return false;
            case 1:
                buildMenu();
                return false;
            default:
                return true;
        }
    }

    /**
     * 构建暂停菜单UI布局：4个菜单项，相邻菜单项之间以分隔条相连。
     * 菜单结构为：ScrollView(root) → FrameSprite → TiledImage → FrameSprite → TiledImage → FrameSprite → TiledImage → FrameSprite
     */
    private final void buildMenu() {
        Image seqment = UiAssets.loadUiImage("seqment.png");
        Image menuItemWords = UiAssets.loadUiImage("menuItemWords.png");
        menuPanel = new ScrollView();
        int menuWidth = menuItemWords.getWidth() + 15 + seqment.getWidth();
        // Height counts four item rows (the word strip holds four frames stacked, hence >> 2) plus
        // three separators, each padded by 5 px.
        int menuHeight = 4 * ((menuItemWords.getHeight() >> 2) + 5) + 3 * (seqment.getHeight() + 5);
        // Average row pitch; render uses it to place the cursor, so it assumes items and separators
        // share the height evenly.
        itemHeight = menuHeight >> 2;
        // Centres the panel on the 320x240 screen, nudged 10 px right to leave room for the cursor
        // drawn at x - 10.
        menuPanel.setBounds((320 - menuWidth >> 1) + 10, 240 - menuHeight >> 1, menuWidth, menuHeight);
        FrameSprite menuItem = new FrameSprite(menuItemWords, menuItemWords.getWidth(), menuItemWords.getHeight() >> 2, 0);
        // Only the first item gets a 3 px downward draw offset; the other three are fixed to frame i
        // of the same strip.
        menuItem.setOffset(0, 3);
        menuPanel.setChild(menuItem);
        TiledImage image = new TiledImage(seqment, seqment.getWidth() / 3, seqment.getHeight());
        menuItem.setChild(image);
        Widget child = image;
        // Chains items and separators as a single child list: item, separator, item, ..., ending
        // on the fourth item with no trailing separator.
        for (int i = 1; i < 4; i++) {
            menuItem = new FrameSprite(menuItemWords, menuItemWords.getWidth(), menuItemWords.getHeight() >> 2, i);
            child.setChild(menuItem);
            if (i < 3) {
                image = new TiledImage(seqment, seqment.getWidth() / 3, seqment.getHeight());
                menuItem.setChild(image);
                child = image;
            }
        }
    }

    /**
     * 设置暂停菜单状态，并在进入帮助页时懒加载帮助视图。
     *
     * @param state 目标状态码
     */
    private final void setState(byte state) {
        // Only state 3 (help) needs setup; the help scene is built once and kept, later entries
        // reuse it after release().
        switch (state) {
            case 3:
                GameController.showLeftButtons = false;
                if (helpView == null) {
                    helpView = new WorldScene();
                    helpView.loadLayout("/res/menu/menuHelp.txt");
                    helpView.setBounds(40, 30, 240, 180);
                    helpView.buildScene();
                }
                break;
        }
        this.state = state;
    }

    public final int onKeyPressed(byte key) {
        int result = -1;
        // While the dialog is up it takes every key; -1 keeps it open, any value >= 0 restarts the
        // fight in place, -2 cancels back to the menu.
        if (dialogShown) {
            result = dialog.onKey(key);
            if (result >= 0) {
                controller.fight.reset();
            } else if (result != -2) {
                return -1;
            } else {
                setState((byte) 0);
            }
            dialogShown = false;
            return -1;
        }
        switch (state) {
            case 0:
                onMenuKey(key);
                break;
            case 3:
                onHelpKey(key);
                break;
            case 5:
                // Quit confirmation: key 17 goes to the main menu, key 18 returns to the pause menu
                // and re-enables the transition disabled when entering state 5.
                switch (key) {
                    case 17:
                        MainCanvas.enterMainMenu();
                        break;
                    case 18:
                        state = 0;
                        controller.setInTransition(true);
                        break;
                }
                break;
        }
        return -1;
    }

    /**
     * 处理暂停菜单按键输入，根据当前选中项执行对应操作（重新开始/音乐开关/帮助/退出）。
     *
     * @param key 键码
     */
    private final void onMenuKey(byte key) {
        switch (key) {
            case 17:
            case 19:
                // Menu index 0..3 maps to cases 1..4; case 3 (help) falls to default, which calls
                // setState(3) to build the help view.
                switch (menuIndex + 1) {
                    case 1:
                        dialog.show(new String[]{"确定重新开始游戏？"}, (byte) 1);
                        dialogShown = true;
                        break;
                    case 2:
                        // Music is stopped before the flag flips so a playing track does not keep
                        // running once turned off.
                        if (MusicPlayer.isMusicOn()) {
                            MusicPlayer.stop();
                        }
                        MusicPlayer.setMusicOn(!MusicPlayer.isMusicOn());
                        if (MusicPlayer.isMusicOn()) {
                            MusicPlayer.resume();
                        }
                        break;
                    case 4:
                        quitPrompt = "是否确认离开游戏？";
                        state = 5;
                        controller.setInTransition(false);
                        break;
                    default:
                        setState((byte) (menuIndex + 1));
                        break;
                }
                break;
            case 18:
                controller.fight.inputEnabled = true;
                controller.leaveState((byte) 0);
                break;
            default:
                // Only keys 13..16 move the cursor; with max 3 the index wraps over the four
                // items.
                menuIndex = cycleIndex(key, menuIndex, (byte) 3);
                break;
        }
    }

    /**
     * 处理帮助页按键输入（返回键退出帮助，其他键传递给帮助视图滚动）。
     *
     * @param key 键码
     */
    private final void onHelpKey(byte key) {
        switch (key) {
            case 18:
                state = 0;
                GameController.showLeftButtons = true;
                // release() leaves the help view ready for the next visit, since the instance is kept.
                helpView.release();
                break;
            default:
                helpView.onKeyPressed(key);
                break;
        }
    }

    /**
     * 循环选择菜单项索引（支持上下翻页，边界循环）。
     */
    private final byte cycleIndex(byte key, byte index, byte max) {
        switch (key) {
            case 13:
            case 15:
                // Pre-decrement then wrap: 0 goes to max, so the range stays 0..max inclusive.
                if (--index < 0) {
                    index = max;
                }
                break;
            case 14:
            case 16:
                if (++index > max) {
                    index = 0;
                }
                break;
        }
        return index;
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }

    public final void tick() {
    }

    public final void render(GraphicsWrapper g) {
        switch (state) {
            default:
                // All non-help, non-quit states draw the panel frame; only state 0 also draws the
                // cursor and items.
                int menuX = menuPanel.x - 10;
                Draw.drawPanel(g, menuX, menuPanel.y - 5, menuPanel.getWidth(), menuPanel.getHeight() + 10);
                switch (state) {
                    case 0:
                        // Cursor is vertically centred within row menuIndex using the averaged
                        // itemHeight.
                        g.drawImage(menuPoint, menuX, menuPanel.y + menuIndex * itemHeight + (itemHeight - menuPoint.getHeight()) / 2, 20);
                        menuPanel.paint(g, 0, 0);
                        break;
                }
                break;
            case 3:
                Draw.drawPanel(g, helpView.x - 10, helpView.y - 5, helpView.getWidth() + 20, helpView.getHeight() + 15);
                helpView.render(g);
                break;
            case 5:
                Draw.drawMessage(g, quitPrompt);
                break;
        }
        if (dialogShown) {
            dialog.paint(g);
        }
    }

    /**
     * The help view is not cleared here, so it survives until this object is dropped.
     */
    public final void release() {
        menuPanel = null;
        menuPoint = null;
        dialog = null;
        System.out.println("clear menuItem----------------");
    }

    public final void update() {
    }
}
