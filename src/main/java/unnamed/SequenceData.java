package unnamed;

/**
 * 对话序列数据容器，一次对话完整数据的结构体。
 * <p>
 * 包含对话中使用的所有资源：
 * <ul>
 *   <li>{@link #actors} — 参与对话的角色动画列表</li>
 *   <li>{@link #actorIds} — 每段对话对应的 Actor 标签</li>
 *   <li>{@link #values} — 每段对话对应的动作索引</li>
 *   <li>{@link #texts} — 每段对话的文本内容</li>
 * </ul>
 * 三个数组使用同一个游标索引（seqIndex），保证 Actor 动画和文本对齐。
 * <p>
 * 由 {@link DialogSequence} 驱动播放，此类仅为数据载体。
 *
 * @see DialogSequence
 */
public final class SequenceData {

    /**
     * 参与对话的 Actor 对象列表。
     */
    public SpriteActor[] actors = null;
    /**
     * 每段文本对应的 Actor 标签（与 Actor.tag 比较）。
     */
    public int[] actorIds = null;
    /**
     * 每段文本对应的 Actor 动作索引。
     */
    public int[] values = null;
    /**
     * 每段对话的文本内容。
     */
    public RichText[] texts = null;
}
