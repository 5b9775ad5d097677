/*
 * Holds two objects as a value pair that compares by content. equals tests each field with
 * null-safe equals, hashCode combines the two field hashes, and toString joins both fields with a
 * separator string built once at class load.
 */
package unnamed;

final class ObjectPair
{
	Object first;
	Object second;

	private static final String separator = decodeString(decodeChars(""));

	/**
	 * Null fields add 0, so a pair of two nulls hashes to 0. Swapped pairs usually differ: field
	 * hashes 5 and 2 give 5 + 31*2 = 67, but 2 and 5 give 2 + 155 = 157.
	 */
	@Override
	public final int hashCode() {
		int hash = 0;
		if (first != null) {
			hash += this.first.hashCode();
		}

		if (second != null) {
			hash += 31 * this.second.hashCode();
		}

		return hash;
	}

	@Override
	public final String toString() {
		return this.first + separator + this.second;
	}

	ObjectPair(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	/**
	 * XORs each char in place with one of five keys, picked by the index mod 5, and returns the
	 * interned result; the array passed in is overwritten.
	 */
	private static String decodeString(char[] decodeChars) {
		final int length = decodeChars.length;

		for (int i = 0; i < length; i++) {
			char c = decodeChars[i];
			switch (i % 5) {
			case 0:
				c ^= '+';
				break;
			case 1:
				c ^= 11;
				break;
			case 2:
				c ^= '(';
				break;
			case 3:
				c ^= 15;
				break;
			default:
				c ^= 4;
			}

			decodeChars[i] = c;
		}

		return (new String(decodeChars)).intern();
	}

	/**
	 * Copies the text into a new char array; only a single-char input is XORed with 4 before
	 * decodeString runs.
	 */
	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 4;
		}

		return chars;
	}

	/**
	 * instanceof already rejects null. Two pairs match only when each field is equal in its slot,
	 * or null in both.
	 */
	@Override
	public final boolean equals(Object other) {
		if (other == null || !(other instanceof ObjectPair)) {
			return false;
		}
		else {
			ObjectPair pair = (ObjectPair) other;
			if (this.first == null) {
				if (pair.first != null) {
					return false;
				}
			}
			else if (!this.first.equals(pair.first)) {
				return false;
			}

			if (this.second == null) {
				if (pair.second != null) {
					return false;
				}
			}
			else if (!this.second.equals(pair.second)) {
				return false;
			}

			return true;
		}
	}
}
