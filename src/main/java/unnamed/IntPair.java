/*
 * Holds a mutable x, y integer pair whose toString prints it as "{ x : y }".
 */
package unnamed;

// Stores one 2D integer pair.
public final class IntPair {
    public int x;
    public int y;

    public IntPair(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final String toString() {
        return "{ " + this.x + " : " + this.y + " }";
    }
}
