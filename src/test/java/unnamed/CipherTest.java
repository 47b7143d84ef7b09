package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** The public calls Md5 and IdeaCipher on a plain JVM. */
class CipherTest {
	@Test
	void md5KnownDigests() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", new Md5().md5Hex("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Md5().md5Hex(""));
		assertEquals("57edf4a22be3c955ac49da2e2107b67a", new Md5().md5Hex(
				"12345678901234567890123456789012345678901234567890123456789012345678901234567890"));
		// a char above 255 counts with its low 8 bits only (0x4e2d as 0x2d, '-')
		assertEquals(new Md5().md5Hex("-A"), new Md5().md5Hex("\u4e2dA"));
	}

	@Test
	void ideaKnownBlockAndRoundTrip() {
		IdeaCipher c = new IdeaCipher();
		// the IDEA reference vector: key 0001..0008, plain 0000 0001 0002 0003
		byte[] key = IdeaCipher.hexToBytes("00010002000300040005000600070008".getBytes());
		byte[] out = c.encryptBlocks(key, IdeaCipher.hexToBytes("0000000100020003".getBytes()), true);
		// Only the first 8 bytes, one block, are compared.
		assertArrayEquals(IdeaCipher.hexToBytes("11fbed2b01986de5".getBytes()), Arrays.copyOf(out, 8));
		// setKey + encryptBlocks, then decrypt of the hex text gives the plain text back
		byte[] k = c.setKey("fishkey");
		StringBuffer hex = new StringBuffer();
		for (byte b : c.encryptBlocks(k, "letFishFly12".getBytes(), true))
			hex.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		// Only the prefix is checked; on failure the message shows the whole decrypted text.
		assertTrue(c.decrypt(hex.toString()).startsWith("letFishFly12"), c.decrypt(hex.toString()));
	}
}
