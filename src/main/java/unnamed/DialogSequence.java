package unnamed;

/**
 * 对话序列播放器，管理带文本和动作的对话场景。
 * <p>
 * 支持多段对话切换，每段对话包含：
 * <ul>
 *   <li>文本列表 (RichText[])</li>
 *   <li>Actor 动画列表 (SpriteActor[])</li>
 *   <li>每段对话对应的动作索引</li>
 * </ul>
 * 播放流程：
 * <pre>
 * start(SequenceData) → update() 加载 Actor → 确认键翻页
 *   → 到达文本末尾 → seqIndex++ → playActor(next) → ...
 *   → 最后一段完成 → active = false → 结束
 * </pre>
 * @see SequenceData
 * @see SpriteActor
 */
public final class DialogSequence implements KeyHandler {

    /**
     * 当前游标索引（指向当前要播放的文本段落）。
     */
    private int seqIndex;
    /**
     * 当前文本段落的可见字符偏移量。
     */
    private int stepIndex;
    /**
     * 上次绘制时本页显示的字符数。
     */
    private int shownChars;
    /**
     * 文本框绘制模式。
     */
    private byte actionType;
    /**
     * 是否正在播放对话序列。
     */
    public boolean active = false;
    /**
     * 当前加载的对话序列数据。
     */
    public SequenceData sequence = null;

    /**
     * 是否需要在下次 update 时加载 Actor。
     */
    private boolean pendingStart = false;

    /**
     * 当前序列会用到的全部 SpriteActor 资源。
     */
    private SpriteActor[] actors = null;
    /**
     * 说话的 Actor 的 x, 对话框的尖角指向它; -1 表示无。
     */
    private int pointerX = -1;


    /**
     * 更新逻辑。
     */
    public final void update() {

        // Actors are bound on the first update after start(), not inside start(), so start() stays
        // cheap and reset-safe.
        if (!active)
            return;

        if (pendingStart) {
            actors = sequence.actors;
            playActor(sequence.actorIds[seqIndex]);
            pendingStart = false;
        }


        if (actors != null) {
            for (int i = actors.length - 1; i >= 0; i--) {
                actors[i].update();
            }
        }


    }

    /**
     * 绘制对话序列。
     *
     * @param g 图形上下文
     */
    public final void render(GraphicsWrapper g) {
        if (!active)
            return;

        if (actors != null) {
            for (int i = actors.length - 1; i >= 0; i--) {
                actors[i].render(g);
            }
        }


        switch (actionType) {
            case 0:

                // Three text lines plus 10 px padding; the panel's tail points at pointerX (none
                // when -1).
                Draw.drawFramedPanel(g, pointerX, 0, 20, 10, 280, TextMetrics.lineHeight * 3 + 10);
                g.setColor(UiAssets.brownColor);
                // drawText returns how many characters fit on this page; advance() uses it as the
                // page step.
                shownChars = g.drawText(sequence.texts[seqIndex], stepIndex, 30, 15, 260, TextMetrics.lineHeight * 3, 0);

                break;

        }


    }

    /**
     * 释放所有 Actor 资源，重置状态。
     */
    public final void release() {
        // Releases and nulls each actor slot, which also clears the array shared with the
        // SequenceData.
        if (actors != null) {
            for (int i = actors.length - 1; i >= 0; i--) {
                actors[i].release();
                actors[i] = null;
            }
        }
        actors = null;
        sequence = null;
        seqIndex = 0;
        pointerX = -1;
        stepIndex = 0;
        shownChars = 0;
    }

    /**
     * 按键处理。
     * <p>
     * 按确认键推进到下一页或下一段对话。
     * 如果到达最后一段对话，播放结束 (active=false)。
     *
     * @param key 按键码
     * @return 恒为 -1
     */
    public final int onKeyPressed(byte key) {
        if (!active)
            return -1;

        // Keys 6 and 19 advance; all other keys are ignored while active.
        switch (key) {
            case 6:
            case 19:
                advance();
                break;
        }


        return -1;
    }

    /**
     * 推进序列进度。
     * <p>
     * 如果当前文本未显示完毕，继续显示（通过 stepIndex 偏移量控制）。
     * 如果文本已全部显示，推进到下一段/结束。
     */
    private final void advance() {
        // The page ends the segment when the next offset would pass the last character, e.g. 40
        // chars, offset 30, 12 shown: 42 > 39 moves to the next segment.
        if ((stepIndex + shownChars) > sequence.texts[seqIndex].chars.length - 1) {
            seqIndex++;
            if (seqIndex >= sequence.texts.length) {
                // After the last segment the sequence stops; seqIndex resets but actors stay until
                // the next release().
                active = false;
                seqIndex = 0;
                return;
            } else {
                stepIndex = 0;
                playActor(sequence.actorIds[seqIndex]);
                return;
            }
        }
        // Next page starts where the drawn page ended; shownChars is from the previous render, so a
        // key before any render adds 0.
        stepIndex += shownChars;
        playActor(sequence.actorIds[seqIndex]);
    }

    public final boolean onKeyHeld(byte key) {
        return false;
    }

    /**
     * 加载并启动一段对话序列。
     *
     * @param data 对话序列数据（文本、Actor、动作索引）
     */
    public final void start(SequenceData data) {
        release();
        pendingStart = true;
        active = true;
        sequence = data;
    }

    /**
     * 播放指定标签的 Actor 动画。
     * <p>
     * 在对话序列中，每个文本段落对应一个 Actor 的某一个动作。
     * 此方法在推进游标时被调用，确保切换文本时相应的动画也同步播放。
     *
     * @param tag Actor 标签（对应 SequenceData.actorIds）
     */
    private final void playActor(int tag) {
        if (actors == null)
            return;

        for (int i = 0; i < actors.length; i++) {
            final SpriteActor t = actors[i];
            if (t.tag == tag) {
                // Only the first actor whose tag matches is played; actorIds, values and texts
                // must all be at least as long as texts.
                t.play(sequence.values[seqIndex], (byte) 0);
                pointerX = t.getX();
                break;
            }
        }
    }
}
