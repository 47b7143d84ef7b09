/*
 * Extends ItemInfo2 with a public level field that starts at 0.
 */
package unnamed;

public abstract class BaseEntity extends ItemInfo2 {

	public int level = 0;

}
