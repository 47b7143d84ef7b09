package unnamed;

import org.junit.jupiter.api.Test;

/** Purchases with the billing stand-in, and the purchase record. */
class PurchaseTest extends GameTest {
	/**
	 * Each name passed to run must match a public static PurchaseDriver method.
	 */
	@Test
	void stage3CheckRefused() throws Throwable {
		run("PurchaseDriver", "refused");
	}

	@Test
	void fullGamePaidThenBombInTheFight() throws Throwable {
		run("PurchaseDriver", "fullGameAndBomb");
	}

	@Test
	void coinsPaidAndRecordReadBack() throws Throwable {
		run("PurchaseDriver", "coinsAndRecord");
	}
}
