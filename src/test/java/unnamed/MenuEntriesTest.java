/*
 * Each test passes one MenuEntriesDriver method to run, which executes it inside the MIDlet in
 * this JVM. Only gameCentre also checks something from outside, by listening for the emulator's
 * messages.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.microemu.app.ui.Message;

/** The main menu entries (exit is in ExitTest, since it ends the MIDlet). */
class MenuEntriesTest extends GameTest {
	@Test
	void help() throws Throwable {
		run("MenuEntriesDriver", "help");
	}

	@Test
	void helpWithoutLayout() throws Throwable {
		run("MenuEntriesDriver", "helpWithoutLayout");
	}

	@Test
	void about() throws Throwable {
		run("MenuEntriesDriver", "about");
	}

	@Test
	void music() throws Throwable {
		run("MenuEntriesDriver", "music");
	}

	/** Headless MicroEmulator only reports a platformRequest as a Message; nothing is opened. */
	@Test
	void gameCentre() throws Throwable {
		List<String> requests = new Vector<>();
		Message.addListener((level, title, text, t) -> {
			// Only texts starting with "MIDlet requests" are kept, so other emulator messages do
			// not count.
			if (text != null && text.startsWith("MIDlet requests"))
				requests.add(text);
		});
		String url = (String) run("MenuEntriesDriver", "gameCentre");
		assertTrue(url.startsWith("http://127.0.0.1"), url);
		for (int t = 0; t < 2000 && requests.isEmpty(); t += 50)
			Thread.sleep(50);
		// After the first request arrives, the extra 200 ms gives a second, unwanted request time
		// to show up in the size check.
		Thread.sleep(200);
		assertEquals(1, requests.size(), "one request, on 17 only: " + requests);
		// The reported text must end with the URL the driver read from the JAD.
		assertTrue(requests.get(0).endsWith(url), requests.get(0));
	}

	@Test
	void continueWithoutSave() throws Throwable {
		run("MenuEntriesDriver", "continueWithoutSave");
	}

	@Test
	void newGameAsksTwice() throws Throwable {
		run("MenuEntriesDriver", "newGame");
	}

	@Test
	void levelSelect() throws Throwable {
		run("MenuEntriesDriver", "levelSelect");
	}
}
