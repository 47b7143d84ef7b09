/*
 * Runs a line-based teaching script as a state machine driven by update. State 0 reads the next
 * line, state 1 runs the parsed command, and state 5 waits until updateCommand or onKeyPressed
 * releases it. State 3 waits for a tip or effect entity to expire, and state 4 marks the end of
 * the script. Commands act on the game reached through TeachManager. Tips, effects and playing
 * actors live in the entities table, keyed by command name; update ticks and prunes them and
 * render draws them.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ScriptRunner
        extends Box
        implements KeyHandler {
    public TeachManager teach = null;
    private StringTokenEnumerator tokens = null;
    private Hashtable entities = null;
    private Hashtable npcs = null;
    private Hashtable actors = null;
    public byte state;
    /**
     * Code of the last command run; it picks the wait check in updateCommand and the key handling
     * in onKeyPressed.
     */
    private byte command;
    private long waitStart;
    /**
     * Length of a delay wait, counted against waitStart.
     */
    private int waitHalfSeconds;
    /**
     * Returned by onKeyPressed: reset to -1 on each call and set to -10 when a check fails.
     */
    private int resultCode = -1;

    public ScriptRunner(TeachManager teachMgr) {
        this.teach = teachMgr;
        this.entities = new Hashtable();
        this.npcs = new Hashtable();
        this.actors = new Hashtable();
    }


    /**
     * Does not touch state: with the initial state 0, the next update starts reading lines.
     */
    public final void loadScript(String scriptData) {
        this.tokens = new StringTokenEnumerator();
        this.tokens.setTokens(new TextLoader().loadLines(scriptData));
    }


    /**
     * Reaching the end, or having no script loaded, sets state 4 and ends the run; otherwise
     * parseEntry fills currentName and currentArgs for executeCommand.
     */
    public final void nextScriptLine() {
        if (this.tokens == null || !this.tokens.hasMoreElements()) {
            this.state = 4;
            return;
        }
        String block = (String) this.tokens.nextElement();
        this.tokens.parseEntry(block);
        this.state = 1;
    }

    /**
     * Also used by update to sort entities by their key; unknown names map to 0.
     */
    private final byte parseCommand(String name) {
        if (name.equals("setTip")) {
            return 1;
        }
        if (name.equals("addNpc")) {
            return 2;
        }
        if (name.equals("checkEvent")) {
            return 3;
        }
        if (name.equals("closeFightUI")) {
            return 4;
        }
        if (name.equals("setShopUIKey")) {
            return 8;
        }
        if (name.equals("playNpc")) {
            return 5;
        }
        if (name.equals("addFlashFrame")) {
            return 6;
        }
        if (name.equals("addMoney")) {
            return 14;
        }
        if (name.equals("checkEquipNum")) {
            return 7;
        }
        if (name.equals("tip")) {
            return 9;
        }
        if (name.equals("delay")) {
            return 10;
        }
        if (name.equals("switchGame")) {
            return 12;
        }
        if (name.equals("checkKey")) {
            return 13;
        }
        return 0;
    }

    public final void executeCommand(String name) {
        // State goes to 0 before the command runs, so most commands finish in one frame and the
        // next line is read on the next update; waiting commands set their own state afterwards,
        // and an unknown name is only logged.
        this.command = parseCommand(name);
        if (this.command == 0) {
            System.out.println("/////////////////////////////////");
            System.out.println("-----Error key  ---" + name + " --------------");
            System.out.println("/////////////////////////////////");
        } else {
            System.out.println("-----key : " + name + "-------");
        }
        String[] args = this.tokens.currentArgs;
        this.state = 0;
        switch (this.command) {
            case 1:
                addTip(args);
                return;
            case 2:
                addActor(args);
                return;
            case 3:
                checkGameValue(args);
                return;
            case 4:
                this.teach.game.fight.inputEnabled = false;
                return;
            case 5:
                updateActor(args);
                return;
            case 6:
                addEffect(args);
                return;
            case 7:
                // The item check is polled each frame by updateCommand, and key 18 on the shop
                // screen runs it again with a message.
                this.state = 5;
                return;
            case 8:
                // Any argument other than "true" or "false" leaves the shop key flag unchanged.
                if (args[0].equals("true")) {
                    this.teach.game.context.shopKeyEnabled = true;
                } else if (args[0].equals("false")) {
                    this.teach.game.context.shopKeyEnabled = false;
                }
                return;
            case 9:
                // Arguments 1 and 2 give the position and argument 3 the duration; the script does
                // not wait for this box, since state stays 0.
                MessageBox msgBox = new MessageBox();
                msgBox.show(args, (byte) 2);
                msgBox.duration = Integer.parseInt(args[3]);
                msgBox.setPosition(Integer.parseInt(args[1]), Integer.parseInt(args[2]));

                DialogManager.show(msgBox);
                return;
            case 10:
                startWait(args);
                return;
            case 12:
                GameConfig.nextGame = Integer.parseInt(args[0]);
                MainCanvas.enterNextGame();
                // Ends the script after handing control to the next game's stage.
                this.state = 4;
                return;
            case 13:
                this.state = 5;
                // Waits in state 5 until onKeyPressed sees the expected key.
                break;
            case 14:
                this.teach.game.inventory.addCoins(Integer.parseInt(args[0]));
                return;
        }
    }


    /**
     * Example: args[0] of 4 holds state 5 until 2000 ms have passed.
     */
    private final void startWait(String[] args) {
        this.waitStart = System.currentTimeMillis();
        this.waitHalfSeconds = Integer.parseInt(args[0]);
        this.state = 5;
    }


    // the delay is counted in half-second steps
    private final void checkWait() {
        // Integer division rounds down: with 3 half-seconds, 1499 ms counts as 2 and the wait ends
        // at 1500 ms.
        if ((System.currentTimeMillis() - this.waitStart) / 500L >= this.waitHalfSeconds) {
            this.state = 0;
        }
    }


    /**
     * Polls the state-5 wait each frame; command 13 has no case here, so a key wait ends only
     * through onKeyPressed.
     */
    private final void updateCommand(String[] args) {
        switch (this.command) {
            case 10:
                checkWait();
                return;
            case 7:
                checkItemCount(args, false);
                return;
            case 3:
                checkGameValue(args);
                return;
        }
    }


    /**
     * Arguments are id, resource name, x and y.
     */
    private final void addActor(String[] args) {
        SpriteActor actor = new SpriteActor(Integer.parseInt(args[0]), args[1]);
        actor.setPosition(Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        // Actors are stored by id in npcs and only drawn once playNpc moves them into
        // entities.
        this.npcs.put(args[0], actor);
    }


    /**
     * The tip is stored under its command name, and state 3 holds the script until update finds
     * the tip disabled and sets state 0.
     */
    private final void addTip(String[] args) {
        TipBox tip = new TipBox();
        tip.setBounds(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]), Integer.parseInt(args[4]));
        tip.setLifeTime(Integer.parseInt(args[5]));
        this.entities.put(this.tokens.currentName, tip);
        this.state = 3;
    }


    private final void checkGameValue(String[] args) {
        this.state = 0;
        // Stays in state 5 until GameController.state equals args[0]; updateCommand repeats the
        // check each frame.
        if (GameController.state != Integer.parseInt(args[0])) {
            this.state = 5;
        }
    }


    /**
     * The actor named by args[0] is moved into entities without changing state, so the script
     * keeps running while it plays; update drops it once its repeat count reaches 0.
     */
    private final void updateActor(String[] args) {
        SpriteActor actor = (SpriteActor) this.npcs.get(args[0]);
        actor.playWithRepeat(Integer.parseInt(args[1]), (byte) 2, Integer.parseInt(args[2]));
        this.entities.put(this.tokens.currentName, actor);
    }


    private final void addEffect(String[] args) {
        TimedEffect effect = new TimedEffect();
        // Arguments 0 to 3 set the bounds, 4 and 5 the blink pattern, 6 and 7 the two colours and
        // 8 the lifetime.
        effect.setBounds(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]), Integer.parseInt(args[3]));
        effect.setBlinkPattern(Integer.parseInt(args[4]), Integer.parseInt(args[5]));
        // colours are written as hex with a two-character prefix
        effect.setColors(Integer.parseInt(args[6].substring(2), 16), Integer.parseInt(args[7].substring(2), 16));
        effect.setLifeTime(Integer.parseInt(args[8]));
        this.entities.put(this.tokens.currentName, effect);
        // As with tips, state 3 holds the script until the effect is disabled.
        this.state = 3;
    }


    private final void checkItemCount(String[] args, boolean showMsg) {
        ItemEntry item;
        // Passes when the shell with id args[0] exists with at least args[1] of it; on a failure
        // the optional message shows args[2].
        if ((item = this.teach.game.inventory.findShell(Integer.parseInt(args[0]))) != null && item.getAmount() >= Integer.parseInt(args[1])) {
            this.state = 0;

            return;
        }
        if (showMsg) {
            MessageBox msgBox = new MessageBox();
            msgBox.show(new String[]{this.tokens.currentArgs[2]}, (byte) 0);

            DialogManager.show(msgBox);
        }
        this.resultCode = -10;
    }


    public final int onKeyPressed(byte key) {
        this.resultCode = -1;
        // For a count check only key 18 matters, and only while the context is in mode 2 with the
        // shop screen in state 0; other keys return -1.
        switch (this.command) {
            case 7:
                GameContext game = this.teach.game.context;
                if (game.mode == 2) {
                    ShopScreen shopScreen = (ShopScreen) game.screen;
                    if (shopScreen.state == 0) {
                        switch (key) {
                            case 18:
                                checkItemCount(this.tokens.currentArgs, true);
                                return this.resultCode;
                        }
                    }
                }
                return this.resultCode;
            case 13:
                String[] args = this.tokens.currentArgs;
                // The script stores the key code one below the value onKeyPressed receives.
                if (key == Integer.parseInt(args[0]) + 1) {
                    this.state = 0;
                } else {
                    // A wrong key shows args[1], keeps state 5 and returns -10.
                    MessageBox msgBox = new MessageBox();
                    msgBox.show(new String[]{args[1]}, (byte) 0);
                    DialogManager.show(msgBox);
                    this.resultCode = -10;
                }

                return this.resultCode;
        }
        return this.resultCode;
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }


    /**
     * Advances the state machine one step per frame, then ticks every entity in the table.
     */
    public final void update() {
        switch (this.state) {
            case 0:
                this.nextScriptLine();
                break;
            case 1:
                this.executeCommand(this.tokens.currentName);
                break;
            case 5:
                this.updateCommand(this.tokens.currentArgs);
                break;
        }
        if (this.entities != null && this.entities.size() > 0) {
            byte commandId;
            int destroyEntity;
            Enumeration elems = this.entities.elements();
            Enumeration keys = this.entities.keys();
            String key = null;
            Updatable entity = null;
            while (keys.hasMoreElements()) {
                key = (String) keys.nextElement();
                commandId = this.parseCommand(key);
                entity = (Updatable) elems.nextElement();
                entity.update();
                destroyEntity = 0;
                // Tips and effects (codes 1 and 6) are dropped once disabled, and that also
                // releases the state-3 wait; actors (code 5) are dropped once their repeats run
                // out; other keys are never pruned.
                switch (commandId) {
                    case 1:
                    case 6:
                        Box sprite = (Box) entity;
                        if (!sprite.enabled) {
                            destroyEntity = 1;
                            this.state = 0;
                        }
                        break;
                    case 5:
                        SpriteActor actor2 = (SpriteActor) entity;
                        if (actor2.repeatCount <= 0) {
                            destroyEntity = 1;
                            System.out.println("移除NPC");
                        }
                        break;
                }

                if (destroyEntity != 0) {
                    this.entities.remove(key);
                }
            }
        }
    }


    public final void render(GraphicsWrapper g) {
        if (this.entities == null || this.entities.size() <= 0) {
            return;
        }
        // Draws every entity in the table, whether or not the script is waiting.
        Enumeration elems = this.entities.elements();
        Enumeration keys = this.entities.keys();
        String key = null;
        Updatable entity = null;
        while (keys.hasMoreElements()) {
            key = (String) keys.nextElement();
            entity = (Updatable) elems.nextElement();
            entity.render(g);
        }
    }

    public final void release() {
        // Back to state 0: the next update ends the runner (state 4) or starts a newly loaded
        // script, instead of running a line of the dropped one.
        this.state = 0;
        this.tokens = null;
        this.entities.clear();
        this.actors.clear();
        this.npcs.clear();
    }
}
