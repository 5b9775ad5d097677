/*
 * Holds a CacheBase reference and offers a static reader that takes a counter value out of a cache
 * after it checks an integer argument. Class setup builds the strings table, creates sharedSource
 * from a Cursor2 through CacheFactory and sets sequence to zero. A RuntimeException in the reader
 * or the constructor is passed to ErrorReporter.wrap, and its result is thrown with a message
 * built from the argument and whether the cache was null.
 */
package unnamed;

final class CallWrapper extends AbstractTask {
	static int callCount;
	static int sequence;
	static CacheBase sharedSource;

	private static final String[] strings;

	CacheBase source;

	static {
		strings = new String[] {
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())),
			decode(toChars(new StringBuilder("").reverse().toString())) };
		// Built once at class load and kept in a static field, not per instance.
		sharedSource = CacheFactory.getPropertyBase(new Cursor2(-20), 956, false);
		CallWrapper.sequence = 0;
	}

	// XOR-decodes an obfuscated string with a repeating five-key pattern
	private static String decode(final char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 69;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 12;
					break;
				default:
					key = 67;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	// single-character strings get an extra XOR before decoding
	private static char[] toChars(final String s) {
		final char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x43;
		}
		return chars;
	}

	static final int readProperty(final int first, final CacheBase cache) {
		try {
			// throws ArithmeticException for a rejected argument
			final int convertedSource = -109 % ((-57 - first) / 48);
			// Counted only after the argument check passes.
			++CallWrapper.callCount;
			// A null cache, or one that is not a Cursor2 holding a Counter2, fails here and
			// reaches the catch below; the product wraps silently on int overflow.
			return ((Counter2)((Cursor2)cache).counter).count * -510839205;
		}
		catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append(strings[3]).append(first).append(',')
					.append(cache != null ? strings[1] : strings[2]).append(')').toString());
		}
	}

	CallWrapper(final CacheBase source) {
		try {
			this.source = source;
		}
		catch (RuntimeException e) {
			throw ErrorReporter.wrap(e, new StringBuilder().append(strings[0])
					.append(source != null ? strings[1] : strings[2]).append(')').toString());
		}
	}
}
