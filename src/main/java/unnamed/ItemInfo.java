/*
 * Item record built on BaseEntity that adds price, attack and effect fields; count starts at 1,
 * and toString lists the fields for logging.
 */
package unnamed;

public final class ItemInfo
        extends BaseEntity {
    public int specialId;
    public int attackType;
    public byte effectType;
    public int price;

    public ItemInfo() {
        this.count = 1;
    }

    public final String toString() {
        return "[" + this.name + " , " + this.description + " , " + this.id + " ,price " + this.price + " ,speciID " + this.specialId
                + " ,attackTpe " + this.attackType + " ,effectType " + this.effectType + "]";
    }
}
