/*
 * Holds shared RGB colour values for UI drawing and builds /res/ui/ and /res/map/ paths for images
 * fetched through ResourceLoader's cache.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// Loads some shared UI images and holds shared UI colors.
public final class UiAssets {
	public static int redColor = 0xff0000;
	public static int goldColor = 0xffd743;
	public static int paleYellowColor = 0xfffc9b;
	public static int orangeColor = 0xff6200;
	public static int creamColor = 0xfcf6b1;
	public static int darkRedColor = 0xb52700;
	public static int brownColor = 0x905c02;

	public static final Image loadUiImage(String fileName) {
		return ResourceLoader.getCachedImage("/res/ui/" + fileName);
	}

	public static final Image loadMapImage(String fileName) {
		return ResourceLoader.getCachedImage("/res/map/" + fileName);
	}
}
