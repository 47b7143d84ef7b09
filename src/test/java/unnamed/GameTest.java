package unnamed;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet headless in this JVM (one JVM per test class, see the pom) and runs driver
 * code inside it. A driver is a test class loaded through the MIDlet's class loader, so it sees the
 * game's classes and statics; this class must not touch game classes itself.
 */
abstract class GameTest {
	/**
	 * Null until the first run() in this JVM, then kept for every later test of the class.
	 */
	private static ClassLoader loader;

	/** Runs the public static no-arg method {@code method} of driver class {@code unnamed.<driver>}. */
	static Object run(String driver, String method) throws Throwable {
		if (loader == null)
			start();
		try {
			return loader.loadClass("unnamed." + driver).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			// Rethrows the driver's own failure, so JUnit reports it instead of the reflection
			// wrapper.
			throw e.getCause();
		}
	}

	private static void start() throws Exception {
		String cp = new File("target/classes").getAbsolutePath() + File.pathSeparator
				+ new File("target/test-classes").getAbsolutePath();
		// The 320x240 size is what the drivers' screen maths rely on, such as the centred bomb.
		// The game.jad system property must be set.
		Headless.main(new String[] { "--appclasspath", cp, "--resizableDevice", "320", "240",
				"liangZG.MIDlet.GameMIDlet", "--propertiesjad", System.getProperty("game.jad") });
		// Waits up to 10 s (200 × 50 ms). If no MIDlet appears, the next line throws.
		for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == null; i++)
			Thread.sleep(50);
		loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		// Called through the MIDlet's loader, so it sets up the Drive statics that the drivers
		// see.
		loader.loadClass("unnamed.Drive").getMethod("started").invoke(null);
	}
}
