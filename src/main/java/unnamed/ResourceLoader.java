/*
 * Loads classpath resources as images or raw bytes and caches each by path in its own Hashtable.
 * The class also provides helpers to wrap bytes in a DataInputStream, test rectangle overlap,
 * drive a screen's staged loading through isDone and release it, and null out arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class ResourceLoader {

	/**
	 * Maps path strings to loaded Images for getCachedImage; entries are never removed here.
	 */
	private static final Hashtable imageCache = new Hashtable();
	/**
	 * Maps path strings to resource bytes for getCachedBytes.
	 */
	private static Hashtable byteCache = new Hashtable();

	private ResourceLoader() {
	}

	public static final Image getCachedImage(String pathname) {
		return getOrCreateImage(imageCache, pathname);
	}

	public static final Image createImage(String pathname) {
		Image image = null;

		if (pathname == null) {
			return null;
		}
		try {
			image = Image.createImage(pathname);
		} catch (Exception e) {
			System.out.println(pathname
					+ " --------Can't find Image for Path!------------");
		}
		return image;
	}

	public static final Image getOrCreateImage(Hashtable cache,
			String pathname) {
		if (pathname == null || cache == null) {
			return null;
		}
		Object image = cache.get(pathname);
		if (image != null) {
			return (Image) image;
		}
		// A failed load is not cached, so a missing path is retried and logged on every call.
		if ((image = createImage(pathname)) == null) {
			return null;
		}
		cache.put(pathname, image);
		return (Image) image;
	}

	public static final byte[] getCachedBytes(String s) {
		if (s == null || s.equals("")) {
			return null;
		}
		Object b = byteCache.get(s);
		if (b != null) {
			return (byte[]) b;
		}
		byte[] bi;
		// Empty or unreadable paths return null and leave the cache unchanged.
		if ((bi = readResource(s, false)) == null) {
			return null;
		}
		byteCache.put(s, bi);
		return bi;
	}

	public static final byte[] readResource(String pathname, boolean skipBytes) {
		byte[] res;
		try {
			// 根据文件名创建输入流
			InputStream in;
			// pathname.getClass() is String.class, so a path starting with "/" is resolved from
			// the classpath root.
			if ((in = pathname.getClass().getResourceAsStream(pathname)) == null) {
				throw new IOException(pathname + "文件找不到！");
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				// With skipBytes the stream is still read to the end, but the result is an empty
				// array.
				if (skipBytes) {
					continue;
				}
				out.write(b);
			}
			in.close();
			res = out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return res;
	}

	public static final DataInputStream openStream(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		return new DataInputStream(in);
	}

	public static final boolean rectsOverlap(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {
		// Edges are inclusive, so touching rectangles count. For example, (0,0,10,10) and
		// (10,0,5,5) overlap because 10 <= 0 + 10.
		if (x2 + w2 >= x1 && x2 <= x1 + w1 && y2 + h2 >= y1
				&& y2 <= y1 + h1) {
			return true;
		}
		return false;
	}

	/**
	 * Calls isDone with 0, 1, 2 and so on until it returns true; a screen that never returns true
	 * keeps this loop running.
	 */
	public static final void runScreen(Updatable2 screen) {
		int index = 0;
		while (!screen.isDone(index)) {
			++index;
		}
	}

	public static final void stopScreen(Updatable2 screen) {
		if (screen == null) {
			return;
		}
		screen.release();
	}

	public static final void clearArray(Object[] images) {
		if (images == null) {
			return;
		}
		// The update clause nulls each slot in turn, so the empty body still clears the array.
		for (int i = 0; i < images.length; images[i++] = null) {
		}
	}

}
