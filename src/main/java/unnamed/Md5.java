/*
 * Computes the MD5 digest of a string as 32 lowercase hex characters. padMessage packs the text
 * into little-endian 32-bit words followed by the end marker and the bit length. md5Hex runs the
 * 64 steps over each 16-word block through the four round helpers, which all go through md5Step,
 * and toHex prints the four state words. Each char counts as one byte, because only its low 8 bits
 * are used.
 */
package unnamed;

public final class Md5 {

	/**
	 * Emits the low byte first, high nibble before low nibble, so 0x67452301 prints as 01234567.
	 */
	private final String toHex(final int v) {
		String s = "";
		for (int k = 0; k <= 3; k++) {
			s = s + hexDigits.charAt(v >> k * 8 + 4 & 0xf) + hexDigits.charAt(v >> k * 8 & 0xf);
		}

		return s;
	}

	public final String md5Hex(final String s) {
		final int[] x = padMessage(s);
		// These are the MD5 initial state words; each block is mixed into them and its starting
		// values are added back afterwards.
		int a = 0x67452301;
		int b = 0xefcdab89;
		int c = 0x98badcfe;
		int d = 0x10325476;
		for (int i = 0; i < x.length; i += 16) {
			final int olda = a;
			final int oldb = b;
			final int oldc = c;
			final int oldd = d;
			a = roundF(a, b, c, d, x[i + 0], 7, 0xd76aa478);
			d = roundF(d, a, b, c, x[i + 1], 12, 0xe8c7b756);
			c = roundF(c, d, a, b, x[i + 2], 17, 0x242070db);
			b = roundF(b, c, d, a, x[i + 3], 22, 0xc1bdceee);
			a = roundF(a, b, c, d, x[i + 4], 7, 0xf57c0faf);
			d = roundF(d, a, b, c, x[i + 5], 12, 0x4787c62a);
			c = roundF(c, d, a, b, x[i + 6], 17, 0xa8304613);
			b = roundF(b, c, d, a, x[i + 7], 22, 0xfd469501);
			a = roundF(a, b, c, d, x[i + 8], 7, 0x698098d8);
			d = roundF(d, a, b, c, x[i + 9], 12, 0x8b44f7af);
			c = roundF(c, d, a, b, x[i + 10], 17, 0xffff5bb1);
			b = roundF(b, c, d, a, x[i + 11], 22, 0x895cd7be);
			a = roundF(a, b, c, d, x[i + 12], 7, 0x6b901122);
			d = roundF(d, a, b, c, x[i + 13], 12, 0xfd987193);
			c = roundF(c, d, a, b, x[i + 14], 17, 0xa679438e);
			b = roundF(b, c, d, a, x[i + 15], 22, 0x49b40821);
			a = roundG(a, b, c, d, x[i + 1], 5, 0xf61e2562);
			d = roundG(d, a, b, c, x[i + 6], 9, 0xc040b340);
			c = roundG(c, d, a, b, x[i + 11], 14, 0x265e5a51);
			b = roundG(b, c, d, a, x[i + 0], 20, 0xe9b6c7aa);
			a = roundG(a, b, c, d, x[i + 5], 5, 0xd62f105d);
			d = roundG(d, a, b, c, x[i + 10], 9, 0x2441453);
			c = roundG(c, d, a, b, x[i + 15], 14, 0xd8a1e681);
			b = roundG(b, c, d, a, x[i + 4], 20, 0xe7d3fbc8);
			a = roundG(a, b, c, d, x[i + 9], 5, 0x21e1cde6);
			d = roundG(d, a, b, c, x[i + 14], 9, 0xc33707d6);
			c = roundG(c, d, a, b, x[i + 3], 14, 0xf4d50d87);
			b = roundG(b, c, d, a, x[i + 8], 20, 0x455a14ed);
			a = roundG(a, b, c, d, x[i + 13], 5, 0xa9e3e905);
			d = roundG(d, a, b, c, x[i + 2], 9, 0xfcefa3f8);
			c = roundG(c, d, a, b, x[i + 7], 14, 0x676f02d9);
			b = roundG(b, c, d, a, x[i + 12], 20, 0x8d2a4c8a);
			a = roundH(a, b, c, d, x[i + 5], 4, 0xfffa3942);
			d = roundH(d, a, b, c, x[i + 8], 11, 0x8771f681);
			c = roundH(c, d, a, b, x[i + 11], 16, 0x6d9d6122);
			b = roundH(b, c, d, a, x[i + 14], 23, 0xfde5380c);
			a = roundH(a, b, c, d, x[i + 1], 4, 0xa4beea44);
			d = roundH(d, a, b, c, x[i + 4], 11, 0x4bdecfa9);
			c = roundH(c, d, a, b, x[i + 7], 16, 0xf6bb4b60);
			b = roundH(b, c, d, a, x[i + 10], 23, 0xbebfbc70);
			a = roundH(a, b, c, d, x[i + 13], 4, 0x289b7ec6);
			d = roundH(d, a, b, c, x[i + 0], 11, 0xeaa127fa);
			c = roundH(c, d, a, b, x[i + 3], 16, 0xd4ef3085);
			b = roundH(b, c, d, a, x[i + 6], 23, 0x4881d05);
			a = roundH(a, b, c, d, x[i + 9], 4, 0xd9d4d039);
			d = roundH(d, a, b, c, x[i + 12], 11, 0xe6db99e5);
			c = roundH(c, d, a, b, x[i + 15], 16, 0x1fa27cf8);
			b = roundH(b, c, d, a, x[i + 2], 23, 0xc4ac5665);
			a = roundI(a, b, c, d, x[i + 0], 6, 0xf4292244);
			d = roundI(d, a, b, c, x[i + 7], 10, 0x432aff97);
			c = roundI(c, d, a, b, x[i + 14], 15, 0xab9423a7);
			b = roundI(b, c, d, a, x[i + 5], 21, 0xfc93a039);
			a = roundI(a, b, c, d, x[i + 12], 6, 0x655b59c3);
			d = roundI(d, a, b, c, x[i + 3], 10, 0x8f0ccc92);
			c = roundI(c, d, a, b, x[i + 10], 15, 0xffeff47d);
			b = roundI(b, c, d, a, x[i + 1], 21, 0x85845dd1);
			a = roundI(a, b, c, d, x[i + 8], 6, 0x6fa87e4f);
			d = roundI(d, a, b, c, x[i + 15], 10, 0xfe2ce6e0);
			c = roundI(c, d, a, b, x[i + 6], 15, 0xa3014314);
			b = roundI(b, c, d, a, x[i + 13], 21, 0x4e0811a1);
			a = roundI(a, b, c, d, x[i + 4], 6, 0xf7537e82);
			d = roundI(d, a, b, c, x[i + 11], 10, 0xbd3af235);
			c = roundI(c, d, a, b, x[i + 2], 15, 0x2ad7d2bb);
			b = roundI(b, c, d, a, x[i + 9], 21, 0xeb86d391);
			// Feed-forward: adding the state from before the block makes the result depend on both
			// the chain value and the block.
			a = safeAdd(a, olda);
			b = safeAdd(b, oldb);
			c = safeAdd(c, oldc);
			d = safeAdd(d, oldd);
		}

		return toHex(a) + toHex(b) + toHex(c) + toHex(d);
	}

	private final int[] padMessage(final String s) {
		// The word count is 16 times the number of 64-byte blocks that hold the text, the marker
		// byte and the 8-byte length. A 55-char string needs (63 >> 6) + 1 = 1 block, and a
		// 56-char string needs (64 >> 6) + 1 = 2.
		final int x[] = new int[(((s.length() + 8 >> 6) + 1) << 4)];
		int i = 0;
		for (int i1 = 0; i1 < (((s.length() + 8 >> 6) + 1) << 4); i1++) {
			x[i1] = 0;
		}

		for (i = 0; i < s.length(); i++) {
			// Four chars go in each word, with the first char in the lowest byte.
			x[i >> 2] |= (s.charAt(i) & 0xff) << i % 4 * 8;
		}

		// After the loop i equals the length, so the 0x80 marker lands in the byte right after the
		// last char.
		x[i >> 2] |= 128 << i % 4 * 8;
		// The bit length goes in the second-to-last word, and the last word, the high half of the
		// 64-bit length, stays zero.
		x[((s.length() + 8 >> 6) + 1 << 4) - 2] = s.length() * 8;
		return x;
	}

	/**
	 * Adds modulo 2^32 through the 16-bit halves: the carry out of the low halves goes into the
	 * high half, and anything above bit 31 is dropped.
	 */
	private final int safeAdd(final int x, final int y) {
		int lsw = (x & 0xffff) + (y & 0xffff);
		int msw = (x >> 16) + (y >> 16) + (lsw >> 16);
		return msw << 16 | lsw & 0xffff;
	}

	private final int rotateLeft(final int num, final int cnt) {
		// The unsigned >>> keeps the bits rotated in from the top free of sign extension.
		return num << cnt | num >>> 32 - cnt;
	}

	private final int md5Step(final int q, final int a, final int b,
			final int x, final int s, final int t) {
		// One MD5 operation adds a, the round function q, the message word and the constant,
		// rotates the sum by s, then adds b.
		return safeAdd(
				rotateLeft(safeAdd(safeAdd(a, q), safeAdd(x, t)), s), b);
	}

	private final int roundF(final int a, final int b, final int c,
			final int d, final int x, final int s, final int t) {
		// Takes the bits of c where b is 1 and the bits of d where b is 0.
		return md5Step(b & c | ~b & d, a, b, x, s, t);
	}

	private final int roundG(final int a, final int b, final int c,
			final int d, final int x, final int s, final int t) {
		return md5Step(b & d | c & ~d, a, b, x, s, t);
	}

	private final int roundH(final int a, final int b, final int c,
			final int d, final int x, final int s, final int t) {
		return md5Step(b ^ c ^ d, a, b, x, s, t);
	}

	private final int roundI(final int a, final int b, final int c,
			final int d, final int x, final int s, final int t) {
		return md5Step(c ^ (b | ~d), a, b, x, s, t);
	}

	public String hexDigits = "0123456789abcdef";
}
