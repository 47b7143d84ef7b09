/*
 * A single full-screen canvas that owns the game loop and decides which screen is shown.
 * handleCommand starts the game in stages: step 0 loads the game data and the purchase screen,
 * step 1 shows the main menu, and step 2 starts the loop thread. The active screen lives in the
 * static current field. changeScreen stores the target in pending and shows the loading screen,
 * and switchScreen later puts the target in place. The thread ticks and draws about 20 times a
 * second. Keys go to the overlay first and then to current; hideNotify and showNotify pause and
 * resume.
 */
package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

import liangZG.MIDlet.GameMIDlet;

public final class MainCanvas extends GameCanvas implements Runnable, Updatable {
    /**
     * Created eagerly; the constructor is private, so getInstance always returns this object.
     */
    private static final MainCanvas instance = new MainCanvas();
    private static boolean updateEnabled = true;
    private boolean paintEnabled = true;
    private static boolean inputEnabled = true;
    private GraphicsWrapper graphics = null;
    /**
     * The key last passed to changeScreen; switchScreen and resumeGame branch on it.
     */
    private static byte screenId;
    public static Updatable2 current = null;
    public static Updatable2 pending = null;
    public static Updatable2 previous = null;
    public static GameConfig gameData = null;
    private static Updatable2 defaultScreen = LoadingScreen.getInstance();   // 默认的屏幕
    private DialogManager overlay = null;
    /**
     * changeScreen sets this to 1 only for key 0 and to 0 for every other key.
     */
    public static byte loadState;
    /**
     * 0 lets each frame tick and draw; 1 makes the loop stop on its next pass.
     */
    private static byte exitCode;
    private static boolean paused;
    private Thread gameThread = null;           
    public static boolean running = false;

    public static PurchaseMenu noteScreen = null;


    private MainCanvas() {
        super(false);
        this.setFullScreenMode(true);
        this.graphics = new GraphicsWrapper(this.getGraphics());
    }

    public static final MainCanvas getInstance() {
        return instance;   
    }

    /**
     * Steps 0 and 1 return false and step 2 returns true, after the thread starts; any other step
     * also returns true.
     */
    public final boolean handleCommand(int step) {
        switch(step) {
            case 0:
                loadData();   // 加载游戏数据

                //创建控制键
                this.overlay = new DialogManager();
                noteScreen = new PurchaseMenu();
                // The purchase screen is set up here without a listener; openNotes later passes
                // one in.
                ResourceLoader.runScreen(noteScreen);
                noteScreen.init(gameData, null);
                return false;

            case 1:
                // 创建主界面
                MenuScreen2 menu = MenuScreen2.getInstance();
                // Gives the menu pending values of -1, unlike the values changeScreen passes.
                menu.setPending((byte)-1, (byte)-1);

                ResourceLoader.runScreen(menu);

                current = menu;
                return false;
            case 2:
                this.startThread();    // 游戏线程
                return true;

        }

        return true;
    }

    /**
     * Runs every GameConfig.isDone step, counting up from 0 until one returns true, but only while
     * no game data exists, so repeated calls reuse it.
     */
    private static final void loadData() {   // 加载数据
        if (gameData == null) {
            gameData = new GameConfig();
            for(int k=0;!gameData.isDone(k);k++);

        }
    }

    /**
     * The null check means a second call never starts a second thread.
     */
    private final void startThread() {//线程的启动
        if (this.gameThread == null) {
            this.gameThread = new Thread(this);
            running = true;
            this.gameThread.start();
        }

    }

    public final void run() {
        long frameStart = 0L;

        // Aims for 50 ms a frame, roughly 20 fps; exitCode 1 ends the loop and release runs
        // once.
        for(int frame = 0; running; ++frame) {
            frameStart = System.currentTimeMillis();
            switch(exitCode) {
                case 0:
                    this.tickAndRender();
                    this.flushGraphics();
                    break;
                case 1:
                    running = false;
                default:
                    break;
            }

            long elapsed;
            // Each frame is padded to 50 ms: a frame that took 30 ms sleeps 20 ms, and one that
            // took 60 ms does not sleep.
            if ((elapsed = System.currentTimeMillis() - frameStart) < 50) {
                try {
                    Thread.sleep(50 - elapsed);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs once, after running has gone false, and clears the static screens and the game
        // data.
        this.release();
    }

    private final void tickAndRender() {
        // While paused, only render runs, so it shows the pause text and nothing updates.
        if (!paused) {
            this.update();
            this.pollKeys();
        }

        this.render(this.graphics);
    }

    public final void keyPressed(int keyCode) {
        byte action = this.keyToAction(keyCode);
        if (paused) {
            // While paused, only action 17 resumes play and music; other keys are dropped.
            if (action == 17) {
                this.resumeGame();
                MusicPlayer.resume();
            }

        } else if (inputEnabled) {
            // The current screen gets the key only when the overlay returns -1 for it.
            if (this.overlay.onKeyPressed(action) == -1 && current != null)
                current.onKeyPressed(action);

        }
    }

    public final void pollKeys() {
        if (inputEnabled) {
            // Every held key is packed into one byte from the canvas key states and passed down
            // the same way as a key press.
            byte keys = KeyMapper.fromKeyStates(this.getKeyStates());
            if (!this.overlay.onKeyHeld(keys) && current != null)
                current.onKeyHeld(keys);

        }
    }

    public final void update() {
        if (updateEnabled && !paused) {
            this.overlay.tick();
            if (current != null)
                current.tick();

        }
    }

    public final void render(GraphicsWrapper g) {
        g.setColor(0);

        // The whole 320x240 screen is cleared to black before each frame.
        g.fillRect(0, 0, 320, 240);
        g.setFont(TextMetrics.font);


        if (paused) {
            g.setColor(0xc0c0c0);
            String text = "游戏暂停中...";
            // The text is centred with (320 - width) >> 1; a width of 100 gives x = 110.
            g.drawText(text, (320 - g.getFont().stringWidth(text)) >> 1, 120, 0);
            g.drawText("继续", 5, 235, 36);
        } else if (paintEnabled) {
            if (current != null) {
                current.render(g);
            }

            // The overlay is drawn after the current screen, so it appears on top.
            this.overlay.render(g);


        }
    }

    public final void release() {
        defaultScreen = null;
        current = null;
        previous = null;
        pending = null;
        gameData = null;

    }

    /**
     * A key code with its own mapping wins; a result of 0 means it has none, and the key's game
     * action is mapped instead.
     */
    private final byte keyToAction(int keyCode) { 
        byte action;
        if ((action = KeyMapper.fromKeyCode(keyCode)) != 0) {
            return action;
        } else {
            return KeyMapper.fromGameAction(this.getGameAction(keyCode));
        }
    }

    /**
     * Called once loading is over: keys 0 and 3 show the pending menu, and every other key shows
     * the game data itself as the screen. pending is cleared either way.
     */
    public static final void switchScreen() { 
        System.out.println("start switchScreen!");
        switch(screenId) {
            case 0:
            case 3:
                current = pending;
                break;
            default:
                current = gameData;
        }

        pending = null;
        System.out.println("end switchScreen");
    }

    public static final void changeScreen(byte key, byte first, byte second) {	
        previous = current;
        loadState = 0;
        switch(key) {
            // Key 0 sets loadState to 1 and then falls through to the same menu setup as key 3.
            case 0:
                loadState = 1;
            case 3:
                MenuScreen2 menu = MenuScreen2.getInstance();
                menu.setPending(first, second);  
                pending = menu;
                break;

            default:
                // Music starts only when the "BGM" track is not already playing.
                if (!MusicPlayer.isPlaying("BGM")) {
                    MusicPlayer.start();
                }

                // Unlike loadData, this creates the game data with only step 0 run.
                if (gameData == null) {
                    gameData = new GameConfig();
                    gameData.isDone(0);
                }

                // Keys 1 and 2 take their screen from the game data; other keys leave pending
                // unchanged.
                switch(key) {
                    case 1:
                        pending = gameData.getScreen((byte)1);// 任务
                        break;
                    case 2:
                        pending = gameData.getScreen((byte)2); // 战斗
                        break;
                    default:
                }

                gameData.enterScreen(first, second);
        }

        // The loading screen is shown until switchScreen runs; screenId records which branch
        // switchScreen should take.
        current = defaultScreen;// 加载界面
        screenId = key;
    }

    

    /**
     * Input and updates are off while the screens change and are turned back on at the end. The
     * old screen is saved in previous so swapScreens can go back to it.
     */
    public static final void openNotes(KeyListener listener, byte type, int value) {
        setFlags(false, false);
        previous = null;
        previous = current;
        noteScreen.start(type, value, null);
        noteScreen.init(gameData, listener);
        noteScreen.setSoundEnabled(true);   // 同商店与战斗的入口: 显示并接收按键
        current = noteScreen;
        System.out.println("-------跳转到noteManager-------");
        setFlags(true, true);
    }

    public static final void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    public static final void setFlags(boolean input, boolean update) {
        inputEnabled = input;
        updateEnabled = update;
    }

    /**
     * Swaps current and previous, using pending as scratch space, so pending ends up equal to the
     * new previous.
     */
    public static final void swapScreens() {
        pending = current;
        current = previous;
        previous = pending;
    }

    /**
     * Sets the entry on freshly loaded game data, then goes through changeScreen with key 1.
     */
    private static final void enterScreen(byte entry) {
        loadData();
        gameData.setEntry(entry);
        enterNextGame();
    }

    public static final void enterNewGame() {   // 新游戏
        enterScreen((byte)1);
    }

    public static final void enterGame() {
        enterScreen((byte)2);
    }

    public static final void enterFightManager() {  // 钓鱼界面
        changeScreen((byte)2, (byte)2, (byte)-1);

        System.out.println("-----------跳转 fightManager ---------------------");

    }

    public static final void enterMissionScreen() {
        changeScreen((byte)1, (byte)1, (byte)1);
    }

    /**
     * The shop and the tutorial both open the mission screen; only the entry value they set first
     * tells them apart.
     */
    public static final void enterShop() {  // 渔具商店
        loadData();
        gameData.setEntry((byte)3);

        enterMissionScreen();
    }

    public static final void enterTeach(){  // 钓鱼中心教学
        loadData();
        gameData.setEntry((byte)4);
        enterMissionScreen();

        System.out.println("------teach game------------");

    }

    public static final void enterNextGame() {
        changeScreen((byte)1, (byte)1, (byte)3);
    }

    public static final void enterMainMenu() {  // 主菜单
        changeScreen((byte)0, (byte)7, (byte)-1);
    }

    public static final void enterLevelSelect() {     // 选关
        changeScreen((byte)0, (byte)0, (byte)1);
    }

    public static final void collectGarbage() {
        setFlags(true, true);
        System.gc();
    }

    /**
     * Sets paused, which stops updates and input, and stops the music.
     */
    public final void hideNotify() {
        paused = true;
        MusicPlayer.stop();
    }

    /**
     * Touches in the two bottom corners act as keys: x below 50 and y above 190 sends 17, and x
     * above 270 and y above 190 sends 18.
     */
    public final void pointerPressed(int x, int y) {
        if (!paused && inputEnabled && current != null) {
            if (x < 50 && y > 190)
                current.onKeyPressed((byte)17);
            else if (x > 320-50 && y > 190)
                current.onKeyPressed((byte)18);

        }
    }

    /**
     * Resumes only when PurchaseMenu.soundEnabled is set.
     */
    public final void showNotify() {
        if (PurchaseMenu.soundEnabled) {
            this.resumeGame();
            MusicPlayer.resume();
        }

    }

    /**
     * On the fight screen (screenId 2) the fight's timer is restarted, which needs the game data's
     * fight object to exist.
     */
    private final void resumeGame() {
        paused = false;
        switch(screenId) {
            case 2:
                gameData.fight.timer.start();   // 钓鱼界面
                break;
            default:
        }

    }

    /**
     * The loop sees exitCode 1 on its next frame, ends and runs release.
     */
    public static final void exitGame() {
        exitCode = 1;
        GameMIDlet.midlet.destroyApp(false);
    }

}
