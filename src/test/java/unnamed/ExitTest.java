package unnamed;

import org.junit.jupiter.api.Test;

/** Exit from the main menu ends the MIDlet, so it runs in its own JVM. */
class ExitTest extends GameTest {
	@Test
	void exitEndsMidlet() throws Throwable {
		// After this call the MIDlet is destroyed and its game thread has ended, so no other test
		// can run in this JVM.
		run("MenuEntriesDriver", "exit");
	}
}
