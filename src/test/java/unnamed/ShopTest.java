package unnamed;

import org.junit.jupiter.api.Test;

/** Issue 6: the mission briefing and the shop. */
class ShopTest extends GameTest {
	@Test
	void briefingShowsMissionAndGoesToShop() throws Throwable {
		run("ShopDriver", "briefing");
	}

	@Test
	void purchaseSpendsCoinsAndAddsShells() throws Throwable {
		run("ShopDriver", "purchase");
	}

	@Test
	void tooLittleMoneyAndCountLimits() throws Throwable {
		run("ShopDriver", "tooLittleMoney");
	}
}
