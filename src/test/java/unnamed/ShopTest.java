package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The mission briefing and the shop. */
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

	/** The rows of the shop's and the briefing's panels: a wrapped child opens a row, and a re-layout keeps it. */
	@Test
	void flowRowWrapsAndRelayouts() {
		FlowContainer f = new FlowContainer();
		f.setBounds(0, 0, 100, 50);
		f.setPosition(0, 0);
		// Width 100: a and b (60 each) can't share a row, so b wraps to y 10; c fits at x 60 (60 +
		// 30 ≤ 100) and is centred at 10 + (20 - 10) / 2 = 15.
		Widget a = cell(60, 10), b = cell(60, 20), c = cell(30, 10);
		f.addChild(a);
		f.addChild(b);
		f.addChild(c);
		assertEquals(10, b.y, "b wraps to the second row");
		assertEquals(60, c.x, "c beside b");
		assertEquals(15, c.y, "c centred in the second row's height");
		// Row heights 10 + 20, plus 5, gives 35.
		assertEquals(35, f.getChildSpacing(false), "two rows plus 5");
		// Re-layouts must not add rows or height.
		f.update();
		f.update();
		assertEquals(35, f.getChildSpacing(false), "same height after re-layouts");
	}

	static Widget cell(final int w, final int h) {
		return new Widget() {
			public int getChildSpacing(boolean includeChild) {
				return h;
			}

			public int getPreferredWidth() {
				return w;
			}
		};
	}
}
