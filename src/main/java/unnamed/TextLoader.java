package unnamed;

/**
 * Reads a UTF-8 text resource of key:value lines (one per line, keys match exactly, first wins).
 */
public final class TextLoader
{

	private String[] lines;

	public TextLoader() {
		lines = null;
	}

	/**
	 * path is a resource path such as "/res/data/fish.txt", never the text itself.
	 */
	public TextLoader(String path) {
		lines = loadLines(path);
	}

	/**
	 * Trimmed, non-empty lines of the file; a missing file gives an empty array.
	 */
	public final String[] loadLines(String path) {
		byte[] data = ResourceLoader.readResource(path, false);
		if (data == null) {
			return new String[0];
		}
		String text;
		try {
			// Falls back to the platform's default encoding if UTF-8 is not available.
			text = new String(data, "UTF-8");
		} catch (Exception e) {
			text = new String(data);
		}
		// Drops a leading byte order mark so the first key still matches.
		if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
			text = text.substring(1);
		}
		String[] parts = ConfigParser.split(text, "\n");
		String[] tmp = new String[parts.length];
		int size = 0;
		for (int i = 0; i < parts.length; i++) {
			// trim also strips the '\r' of CRLF lines.
			String line = parts[i].trim();
			if (line.length() > 0) {
				tmp[size++] = line;
			}
		}
		String[] result = new String[size];
		System.arraycopy(tmp, 0, result, 0, size);
		return result;
	}

	/**
	 * -1 when the key is absent.
	 */
	public final int getInt(String key) {
		String value = getString(key);
		if (value == null) {
			return -1;
		}
		// A non-numeric value throws NumberFormatException; a stored -1 cannot be told apart from
		// an absent key.
		return Integer.parseInt(value);
	}

	/**
	 * The raw text after the first ':' of the key's line, or null.
	 */
	public final String getString(String key) {
		return ConfigParser.getValue(lines, key);
	}

	/**
	 * The key's value split on ','; null when the key is absent.
	 */
	public final String[] getStringArray(String key) {
		return ConfigParser.getStringArray(lines, key);
	}

}
