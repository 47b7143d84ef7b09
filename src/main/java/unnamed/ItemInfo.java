package unnamed;

/**
 * Item data; a new item starts with a stack size of 1.
 */
public final class ItemInfo
        extends BaseEntity {
    public int specialId;
    public int attackType;
    public byte effectType;
    public int price;

    public ItemInfo() {
        this.count = 1;
    }

    /**
     * Debug text only, listing name, description, id, price and the three type fields.
     */
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        String temp = sb.append("[").append(this.name).append(" , ").append(this.description).append(" , ").append(this.id).append(" ,price ").append(this.price).append(" ,speciID ").append(this.specialId).append(" ,attackTpe ").append(this.attackType).append(" ,effectType ").append(this.effectType).append("]").toString();
        return temp;
    }
}
