/*
 * Fish item record; toString lists every field except quantity, and labels kind as actionIndex.
 */
package unnamed;

public final class FishInfo extends ItemInfo2 {
    public String fileName = null;
    public int price;
    public int speed;
    public int quantity;

    public final String toString() {
        return "fish-[" + name + ", " + id + " , " + description + " , fileName" + fileName + " , actionIndex " + kind
                + " , price " + price + " , speed " + speed + "]";
    }
}
