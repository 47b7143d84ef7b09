/*
 * Stand-in for the phone's SMS billing, which the MIDP host does not have. It sends nothing and
 * answers "not paid", unless a test's own call sets the answer.
 */
package unnamed;

final class SmsBilling {
	private static boolean paid = false;

	private SmsBilling() {
	}

	/** The stored answer for a purchase of this mode; false = not paid. */
	static boolean pay(byte mode) {
		return paid;
	}

	/** Only for tests. */
	static void setPaidForTest(boolean value) {
		paid = value;
	}
}
