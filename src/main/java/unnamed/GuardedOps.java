/*
 * Builds a table of three message fragments once in the static initializer and uses them to label
 * failures of a guarded call. safeInvoke counts each call, forwards to Component2.walk with fixed
 * arguments, and rethrows any RuntimeException through ErrorWrapper.wrap, with a text carrying the
 * index and whether cache and canvas were null.
 */
package unnamed;

class GuardedOps extends GameFlags {

	static CacheBase sharedState;
	int counter;
	static int lastIndex;
	static int callCount;
	private static final String[] messages;

	private static char[] toCharArray(String text) {
		char[] chars = text.toCharArray();
		// Only one-char arrays are changed here.
		if (chars.length == 1) {
			chars[0] ^= 102;
		}
		return chars;
	}

	/**
	 * XORs each char in place with a key picked by its position modulo 5, then interns the
	 * resulting string.
	 */
	private static String xorToString(char[] cipher) {
		int len = cipher.length;
		char[] chars = cipher;
		for (int i = 0; (len = len) > i; i++) {
			char[] dst;
			int count = (dst = chars)[i];
			switch (i % 5) {
				case 0 -> count ^= 87;
				case 1 -> count ^= 62;
				case 2 -> count ^= 54;
				case 3 -> count ^= 57;
				default -> count ^= 102;
			}
			dst[i] = (char) count;
		}
		return new String(chars).intern();
	}

	static final void safeInvoke(CacheBase cache, int index, Canvas canvas) {
		try {
			callCount++;
			int divisor = -75 / ((-68 - index) / 54);
			Component2.walk(true, canvas, 262144, true, 0, cache);
		} catch (RuntimeException e) {
			throw ErrorWrapper
				.wrap(e, messages[1] + (cache != null ? messages[0] : messages[2]) + ',' + index + ',' + (canvas != null ? messages[0] : messages[2]) + ')');
		}
	}

	GuardedOps(int value) {
		super(value);
	}

	static {
		String[] parts = new String[3];
		String a = "";
		parts[0] = xorToString(toCharArray(new StringBuilder(a).reverse().toString()));
		String b = "";
		parts[1] = xorToString(toCharArray(new StringBuilder(b).reverse().toString()));
		String c = "";
		parts[2] = xorToString(toCharArray(new StringBuilder(c).reverse().toString()));
		messages = parts;
		sharedState = Factory2.create(-490637543, 1, 75, new EntityHolder(55));
	}
}
