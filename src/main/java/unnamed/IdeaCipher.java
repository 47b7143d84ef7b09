/*
 * Decrypts hex strings with the IDEA block cipher, keyed by a 16-byte string set through setKey.
 * decrypt turns hex into bytes, then encryptBlocks pads key and data and runs each 8-byte block
 * alone through cryptBlock, which builds the 52 subkeys, inverted for decryption, and applies
 * eight rounds plus an output transform in cipherRound. All arithmetic is on 16-bit words:
 * addition modulo 65536, XOR, and multiplication modulo 65537 with 0 standing for 65536. setKey
 * must be called before decrypt.
 */
package unnamed;

public final class IdeaCipher {
	private byte[] key ;

	/**
	 * Pads with '0' characters up to 16 or cuts to 16, so "abc" becomes "abc" followed by thirteen
	 * zeros. getBytes uses the platform default charset, so non-ASCII text can give more than 16
	 * bytes.
	 */
	public final byte[] setKey(String k) {
		int l = k.length();
		String value = k;
		if (l < 16) {
			for (int i = 0; i < 16 - l; i++) {
				value += "0";
			}
		} else {
			value = value.substring(0, 16);
		}
		this.key = value.getBytes();
		return key;
	}

	// 解密十六进制密文，并去掉末尾6个字符
	public final String decrypt(String hex) {
		// Any exception, including a null key when setKey was never called, odd-length hex or
		// non-hex digits, makes this return an empty string.
		try {
			String plain = new String(encryptBlocks(this.key, hexToBytes(hex.getBytes()), false));
			int end = plain.length() - 6;
			return plain.substring(0, end);
		} catch (Exception e) {
			e.printStackTrace();

			return "";
		}
	}

	private final byte[] cryptBlock(byte[] key, byte[] data, boolean isEncrypt) {
		int[] codeKey = this.selectKey(isEncrypt, key);
		byte[] outByte = new byte[8];
		this.cipherRound(codeKey, data, outByte);
		return outByte;
	}

	// 得到两个字节 16位
	private final int readWord(byte[] block, int offset) {
		// Big-endian: bytes 0x12, 0x34 give 0x1234; the masks stop the sign of a negative byte
		// spreading into the result.
		return ((0 | block[offset] << 8) & 0xFF00) + (block[offset + 1] & 0xFF);
	}

	/**
	 * The byte casts keep only the low 16 bits, so the unmasked sums passed in by cipherRound wrap
	 * modulo 65536 here.
	 */
	private final void writeWord(int wordValue, byte[] block, int offset) {
		block[offset] = (byte) (wordValue >>> 8);

		block[offset + 1] = (byte) wordValue;
	}

	// IDEA算法中x*y的计算结果的低16位减去高16位,如果和为负数,则刚好把结果的最高位置1,变为正数
	private final int mulMod(int x, int y) {
		int result;

		if (x == 0) {
			// 0 stands for 65536, which is -1 modulo 65537, so the product is -y; with y also 0
			// this gives 65537, masked to 1.
			result = 65537 - y;
		} else if (y == 0) {
			result = 65537 - x;
		} else {
			int temp;
			// The int product can overflow into the sign bit, but >>> and the mask read it as
			// unsigned. Example: 65535*65535 = 0xFFFE0001, so 1 - 65534 + 1 = -65532, masked to 4,
			// matching (-2)*(-2) = 4.
			result = ((temp = x * y) & 0xffff) - (temp >>> 16) + ((temp & 0xffff) < (temp >>> 16) ? 1 : 0);
		}

		return (result & 0xffff);
	}

	// 对一个8字节分组执行8轮运算和输出变换
	private final void cipherRound(int[] key, byte[] plain, byte[] cipher) {
		int index = 0;

		int x1 = readWord(plain, 0);
		int x2 = readWord(plain, 2);
		int x3 = readWord(plain, 4);
		int x4 = readWord(plain, 6);

		// Each round uses six subkeys, so eight rounds take 48 and the output step the last four
		// of 52.
		for (int i = 0; i < 8; i++) {
			int y1, y2, y3, y4, t1, t2, t3;

			y1 = mulMod(x1, key[index++]);
			y2 = (x2 + key[index++]) & 0xffff;
			y3 = (x3 + key[index++]) & 0xffff;
			y4 = mulMod(x4, key[index++]);

			t1 = mulMod(y3 ^ y1, key[index++]);
			t2 = mulMod(((y2 ^ y4) + t1) & 0xffff, key[index++]);
			t3 = (t1 + t2) & 0xffff;

			x1 = y1 ^ t2;
			x4 = y4 ^ t3;
			// The middle words are crossed each round; writing x3 before x2 at the end undoes the
			// crossing of the last round.
			x2 = t2 ^ y3;
			x3 = t3 ^ y2;
		}

		writeWord(mulMod(x1, key[index++]), cipher, 0);
		writeWord(x3 + key[index++], cipher, 2);
		writeWord(x2 + key[index++], cipher, 4);
		writeWord(mulMod(x4, key[index]), cipher, 6);

	}

	// 加密key数组生成
	private final int[] expandKey(byte[] userKey) {
		int[] zKey = new int[52];

		byte[] tmp;
		if (userKey.length < 16) {
			tmp = new byte[16];
			// A short key is right-aligned behind leading zero bytes.
			System.arraycopy(userKey, 0, tmp, tmp.length - userKey.length, userKey.length);
			userKey = tmp;
		}

		for (int i = 0; i < 8; i++) {
			zKey[i] = readWord(userKey, i * 2);
		}

		// Each new group of eight words is the previous 128 bits rotated left by 25: a word takes
		// the low 7 bits of one word and the high 9 of the next, and the cases for positions 6 and
		// 7 wrap back to the start of the previous group.
		for (int i = 8; i < 52; i++) {
			if ((i & 7) < 6) {
				zKey[i] = ((zKey[i - 7] & 127) << 9 | zKey[i - 6] >> 7) & 65535;
			} else if ((i & 7) == 6) {
				zKey[i] = ((zKey[i - 7] & 127) << 9 | zKey[i - 14] >> 7) & 65535;
			} else {
				zKey[i] = ((zKey[i - 15] & 127) << 9 | zKey[i - 14] >> 7) & 65535;
			}
		}

		return zKey;
	}

	// 求x的乘法逆(模65537): 逆=1/x
	private final int mulInverse(int x) {
		// 0, standing for 65536, and 1 are their own inverses.
		if (x < 2) {
			return x;
		}

		// Extended Euclid on 65537 and x. Example: x = 2 gives t1 = 32768 and y = 1, so the result
		// is 1 - 32768, masked to 32769, and 2*32769 = 65538, which is 1 modulo 65537.
		int t0 = 1;
		int t1 = 0x10001 / x;
		int result = 0;
		int q;
		int y = 0x10001 % x;

		while (true) {
			if (y == 1) {
				result = 1 - t1;
				break;
			}
			q = x / y;
			x %= y;
			t0 = (t0 + (q * t1)) & 0xffff;

			if (x == 1) {
				result = t0;
				break;
			}

			q = y / x;
			y %= x;
			t1 = (t1 + (q * t0)) & 0xffff;
		}
		return (result & 0xffff);
	}

	// 求x的加法逆:逆=-x.结果为正数
	private final int addInverse(int x) {
		// 1 gives 65535; 0 gives 0.
		return (0 - x) & 65535;
	}

	// 由加密key数组生成解密key数组
	private final int[] invertKey(int[] ek) {

		// Decryption subkeys are filled from the end backward while encryption subkeys are read
		// from the start, so the first round's keys end up in the output transform. Multiplication
		// keys are inverted and addition keys negated; the two addition keys swap places in the
		// seven middle rounds but not in the first and last groups, and each pair of mixing keys
		// is copied unchanged.
		int[] dKey = new int[52];
		int n1 = 0;
		int n2 = 52;
		int i;
		int t1, t2, t3, t4;

		t1 = mulInverse(ek[n1++]);
		t2 = addInverse(ek[n1++]);
		t3 = addInverse(ek[n1++]);
		t4 = mulInverse(ek[n1++]);
		dKey[--n2] = t4;
		dKey[--n2] = t3;
		dKey[--n2] = t2;
		dKey[--n2] = t1;

		for (i = 1; i < 8; i++) {
			t1 = ek[n1++];
			dKey[--n2] = ek[n1++];
			dKey[--n2] = t1;

			t1 = mulInverse(ek[n1++]);
			t2 = addInverse(ek[n1++]);
			t3 = addInverse(ek[n1++]);
			dKey[--n2] = mulInverse(ek[n1++]);
			dKey[--n2] = t2;
			dKey[--n2] = t3;
			dKey[--n2] = t1;
		}

		t1 = ek[n1++];
		dKey[--n2] = ek[n1++];
		dKey[--n2] = t1;

		t1 = mulInverse(ek[n1++]);
		t2 = addInverse(ek[n1++]);
		t3 = addInverse(ek[n1++]);
		dKey[--n2] = mulInverse(ek[n1]);
		dKey[--n2] = t3;
		dKey[--n2] = t2;
		dKey[--n2] = t1;

		return dKey;
	}

	// 生成解密或加密用的key数组
	private final int[] selectKey(boolean isEncrypt, byte[] comKey) {
		if (isEncrypt) {
			return expandKey(comKey);
		} else {
			return invertKey(expandKey(comKey));
		}
	}

	private final byte[] padData(byte[] data, int blockSize) {
		int num, originLength;
		originLength = data.length;
		// Always appends 1 to blockSize bytes, each holding the count: 16 bytes with block 8 gain
		// eight bytes of value 8, giving 24.
		num = blockSize - originLength % blockSize;

		byte[] temp = new byte[originLength + num];
		System.arraycopy(data, 0, temp, 0, originLength);

		int t = originLength;
		while (t < temp.length) {
			temp[t] = (byte) (num);
			t++;
		}
		return temp;
	}

	// 加密算法， 加解密都用此方法来进行，内部会判断当前加密或解密
	public final byte[] encryptBlocks(byte[] srcKey, byte[] data, boolean isEncrypt) {
		// A 16-byte key grows to 32 here, and only its first 16 bytes are copied into each block's
		// key.
		byte[] key = padData(srcKey, 16);
		data = padData(data, 8);
		
		int blockNum = data.length / 8;
		byte[] keyTmp;
		byte[] dataTmp;
		byte[] result = new byte[data.length];

		// Blocks are processed independently with the same key, and the subkeys are rebuilt for
		// each one.
		for (int i = 0; i < blockNum; i++) {
			keyTmp = new byte[16];
			dataTmp = new byte[8];

			System.arraycopy(key, 0, keyTmp, 0, 16);
			System.arraycopy(data, i * 8, dataTmp, 0, 8);

			byte[] cryptBlock = this.cryptBlock(keyTmp, dataTmp, isEncrypt);
			System.arraycopy(cryptBlock, 0, result, i * 8, 8);
		}
		return result;
	}
	
	
	public static final byte[] hexToBytes(byte[] param) {
		int size = param.length;
		String s = null;
		// An odd length throws; each pair of characters is one byte, so "ff" gives 255, stored as
		// -1.
		if (size % 2 != 0) {
			throw new IllegalArgumentException("Length Not Double Num");
		}
		byte[] b = new byte[size / 2];
		for (int n = 0; n < b.length; n++) {
			s = new String(param, n * 2, 2);
			b[n] = (byte) Integer.parseInt(s, 16);
		}
		return b;
	}

	
}
