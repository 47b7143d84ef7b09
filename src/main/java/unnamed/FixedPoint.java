/*
 * Integer fixed-point arithmetic with 12 fraction bits, so 4096 stands for 1.0. The static helpers
 * convert between int and this format, and they multiply or divide two values while keeping the
 * intermediate products inside 32 bits.
 */
package unnamed;

/**
 * Fixed-point arithmetic.
 */
public abstract class FixedPoint {

	private FixedPoint() {
	}

	private static int one = 4096;
	private static int pi = 12868;
	private static int fracBits = 12;
	private static int fracMask = 4095;
	private static int[] seriesCoefficients = new int[] { one, 11134, 30266,
			82270, 223636 };

	/**
	 * cast a fixed-point number to int.
	 */
	public static final int toInt(final int value) {
		// An arithmetic shift floors toward negative infinity, so -6144 (-1.5) gives -2.
		return value >> fracBits;
	}

	/**
	 * cast an int to fixed-point.
	 */
	public static final int fromInt(final int value) {
		return value << fracBits;
	}

	/**
	 * fixed-point multiplication
	 */
	public static final int mul(int a, int b) {
		boolean neg = false;
		int ll = a;
		int rr = b;
		int shift = fracBits;
		int mask = fracMask;
		// A whole-number operand needs no rescaling: 2.0 (8192) times 1.5 (6144) returns 2 * 6144
		// = 12288, which is 3.0.
		if ((ll & mask) == 0) {
			return (ll >> shift) * rr;
		}
		if ((rr & mask) == 0) {
			return ll * (rr >> shift);
		}
		if (ll < 0 && rr > 0 || ll > 0 && rr < 0) {
			neg = true;
		}
		if (ll < 0) {
			ll = -ll;
		}
		if (rr < 0) {
			rr = -rr;
		}
		// Both magnitudes are halved and one fraction bit dropped until they are below 2^(31 -
		// shift), so the partial products fit in an int; the final shift puts the scale back.
		for (; Math.max(ll, rr) >= 1 << 31 - shift; shift--) {
			ll >>= 1;
			rr >>= 1;
			mask >>= 1;
		}

		int ret = (ll >> shift) * (rr >> shift) << shift;
		ret += ((ll & mask) * (rr & mask) >> shift);
		ret += ((ll & ~mask) * (rr & mask) >> shift);
		ret += ((ll & mask) * (rr & ~mask) >> shift);
		ret <<= fracBits - shift;
		if (ret < 0) {
			throw new ArithmeticException("Overflow");
		}
		return neg ? -ret : ret;
	}

	/**
	 * fixed-point division
	 */
	public static final int div(final int aa, final int bb) {
		int a = aa;
		int b = bb;
		boolean neg = false;
		int shift = fracBits;
		if (b == one) {
			return a;
		}
		if ((b & fracMask) == 0) {
			// A whole-number divisor divides the raw value directly: 6144 / 2 = 3072, which is
			// 0.75.
			return a / (b >> shift);
		}
		if (a < 0 && b > 0 || a > 0 && b < 0) {
			neg = true;
		}
		if (a < 0) {
			a = -a;
		}
		if (b < 0) {
			b = -b;
		}
		for (; Math.max(a, b) >= 1 << 31 - shift; shift--) {
			a >>= 1;
			b >>= 1;
		}

		int result = a << shift;
		result /= b;
		result <<= fracBits - shift;
		return neg ? -result : result;
	}
}
