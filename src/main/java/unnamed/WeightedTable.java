/*
 * Holds one level's data tables (targets, shells, shop items, time limit, prize and explanation)
 * and a weighted row list for random picks.
 */
package unnamed;

public final class WeightedTable {
    public byte backgroundId;
    public byte[][] targetRows = null;
    public byte[][] shellRows = null;
    public byte[][] rows = null;
    public byte[] shopItems = null;
    private int totalWeight;
    public int prizeFish;
    public int timeLimit;
    public RichText explanation = null;

    /**
     * Each call adds its rows' column-2 weights onto totalWeight without clearing it first.
     */
    public final void setRows(byte[][] rowData) {
        this.rows = rowData;
        for (int i = 0; i < rowData.length; i++) {
            this.totalWeight += rowData[i][2];
        }
    }

    /**
     * Picks a row at random, each with the chance of its weight (column 2) in the total.
     */
    public final byte[] pick(java.util.Random r) {
        // Math.abs of the remainder keeps v in 0 to totalWeight - 1; with weights 3 and 1, values
        // 0 to 2 pick row 0 and 3 picks row 1. A totalWeight of 0 throws ArithmeticException.
        int v = Math.abs(r.nextInt() % this.totalWeight);
        for (int i = 0; i < this.rows.length; i++) {
            v -= this.rows[i][2];
            if (v < 0) {
                return this.rows[i];
            }
        }
        return this.rows[this.rows.length - 1];
    }
}
