/*
 * Holds two fixed code strings, channelCode and productCode, as static text values.
 */
package unnamed;

public final class GameConfig2 {
    public static String channelCode = "002";


    public static String productCode = "184";
}
