/*
 * Base record of id, name, text, count, kind and rank.
 */
package unnamed;

public abstract class ItemInfo2 {

    public int id;
    public String name;
    public String description;
    public int count;
    public byte kind;
    public int rank;
}
