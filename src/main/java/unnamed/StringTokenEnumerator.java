/*
 * Walks a String array as an Enumeration, and separately splits name:arg,arg entries into public
 * fields.
 */
package unnamed;

import java.util.Enumeration;

public final class StringTokenEnumerator
implements Enumeration
{

	private int index;
	private String[] tokens;
	public String currentName;
	public String[] currentArgs;
	public int count;

	public StringTokenEnumerator() {
		tokens = null;
		currentName = null;
		currentArgs = null;
	}

	public final void setTokens(String[] tokens) {
		this.tokens = tokens;
		// index is not reset here, so enumeration continues from its earlier position; a null
		// array throws.
		count = this.tokens.length;
	}

	@Override
	public final boolean hasMoreElements() {
		if (index < count) {
			return true;
		}
		return false;
	}

	@Override
	public final Object nextElement() {
		if (index < count) {
			return tokens[index++];
		}
		// Past the end this returns null instead of throwing.
		return null;
	}

	/**
	 * Splits "key:a,b" into currentName and currentArgs; a string with no colon yields currentArgs null.
	 */
	public final void parseEntry(String input) {
		String[] segments = ConfigParser.split(input, ":");
		if (segments.length < 2) {
			currentName = segments[0];
			currentArgs = null;
			return;
		}
		currentName = segments[0];
		// Segments after the second one are ignored.
		currentArgs = ConfigParser.split(segments[1], ",");
	}
}
