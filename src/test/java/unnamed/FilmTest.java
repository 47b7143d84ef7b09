package unnamed;

import org.junit.jupiter.api.Test;

/** The opening film, the closing film and the stage talk. */
class FilmTest extends GameTest {
	/**
	 * These tests share one MIDlet, as this class has its own JVM.
	 */
	@Test
	void openingFilm() throws Throwable {
		run("FilmDriver", "opening");
	}

	@Test
	void closingFilm() throws Throwable {
		run("FilmDriver", "closing");
	}

	@Test
	void stageTalk() throws Throwable {
		run("FilmDriver", "talk");
	}
}
