package unnamed;

import java.util.Vector;

/**
 * String helpers for the key:value text files (CLDC has no String.split).
 */
public final class ConfigParser
{

	private ConfigParser() {}

	/**
	 * Splits on a literal separator and keeps empty fields; "a" gives {"a"}, "" or null gives {}.
	 */
	public static final String[] split(String s, String sep) {
		if (s == null || s.length() == 0) {
			return new String[0];
		}
		Vector parts = new Vector();
		int from = 0;
		int index;
		while ((index = s.indexOf(sep, from)) != -1) {
			parts.addElement(s.substring(from, index));
			from = index + sep.length();
		}
		// The text after the last separator is always added. "a,,b" gives three fields, and "a,"
		// ends in an empty one.
		parts.addElement(s.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static final byte[] getByteArray(String s, String sep) {
		String[] parts = split(s, sep);
		byte[] result = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// An empty field, or a value outside -128..127, makes parseByte throw
			// NumberFormatException.
			result[i] = Byte.parseByte(parts[i]);
		}
		return result;
	}

	/**
	 * Text after the first ':' of the first line whose part before that ':' equals key; null if none.
	 */
	public static final String getValue(String[] lines, String key) {
		if (lines == null) {
			return null;
		}
		for (int i = 0; i < lines.length; i++) {
			int index = lines[i].indexOf(':');
			// Lines without ':' are skipped. The value keeps any later ':' and spaces, so "k:a:b"
			// gives "a:b".
			if (index != -1 && lines[i].substring(0, index).equals(key)) {
				return lines[i].substring(index + 1);
			}
		}
		return null;
	}

	/**
	 * The key's value split on ','; null when lines is null or the key is absent.
	 */
	public static final String[] getStringArray(String[] lines, String key) {
		String value = getValue(lines, key);
		if (value == null) {
			return null;
		}
		// A present but empty value gives an empty array, not null.
		return split(value, ",");
	}

}
