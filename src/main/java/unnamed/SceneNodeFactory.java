/*
 * Holds static state set once when the class loads: counter at 0, a five-slot values array, and
 * sceneRoot built by Factory.build. create stores a scaled count in a new node's Counter2 payload,
 * and readValue returns that payload scaled by its own multiplier. Both methods count their calls
 * and rethrow runtime failures wrapped with their arguments, using the strings in decodedStrings.
 */
package unnamed;

/* Creates attachment nodes and reads back the count stored on them. */
final class SceneNodeFactory {
	static int counter;

	static CacheBase sceneRoot;
	static int[] values;

	static int accessCount;
	static int createCount;

	/**
	 * Parts of the error messages: index 3 starts create's message and 2 starts readValue's, while
	 * 1 and 0 stand for a non-null and a null argument.
	 */
	private static final String[] decodedStrings = {
		decodeToString(decodeToChars(new StringBuilder("").reverse().toString())),
		decodeToString(decodeToChars(new StringBuilder("").reverse().toString())),
		decodeToString(decodeToChars(new StringBuilder("").reverse().toString())),
		decodeToString(decodeToChars(new StringBuilder("").reverse().toString()))
	};

	static {
		counter = 0;
		values = new int[5];
		sceneRoot = Factory.build(new Cursor2(-20), 59, false);
	}
	
	static final CacheBase create(int id, int value, String name) {
		try {
			createCount++;
			CacheBase cacheFile = AlphaSampler.newNode(true, new Entity(-35));
			((EntityHolder)cacheFile).attachment = name;
			((Counter2)((Cursor2)cacheFile).payload).count = value * -845816965;
			// A node is built and filled for every id, but only id -20965 returns it; any other id
			// returns null.
			return id == -20965 ? cacheFile : null;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[3] + id + ',' + value + ',' + (name != null ? decodedStrings[1] : decodedStrings[0]) + ')');
		}
	}
	
	static final int readValue(CacheBase  entity, int guard) {
		try {
			// Throws ArithmeticException when (53 - guard) / 40 is 0, meaning guard from 14
			// through 92; the catch below wraps it. For example, guard 0 gives 53 / 40 = 1 and 62
			// % 1 = 0.
			@SuppressWarnings("unused") int unused = 62 % ((53 - guard) / 40);
			accessCount++;
			// The stored count is multiplied by a fixed constant before it is returned.
			return -510839205 * ((Counter2)((Cursor2)entity).payload).count;
		}
		catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[2] + (entity != null ? decodedStrings[1] : decodedStrings[0]) + ',' + guard + ')');
		}
	}

	// Strings are XOR-masked; these two steps undo the mask.
	private static char[] decodeToChars(String encodedString) {
		char[] encodedChars = encodedString.toCharArray();
		// Only a one-character string is changed here, XORed with '/'.
		if (encodedChars.length == 1) encodedChars[0] ^= '/';
		return encodedChars;
	}

	private static String decodeToString(char[] encodedChars) {
		char[] key = encodedChars;

		for (int l = key.length, i = 0; i < l; i++) {
			// Each char is XORed in place with the key char at its index modulo 5, then the result
			// is interned.
			key[i] ^= switch (i % 5) {
				case 0 -> 'F';
				case 1 -> 'c';
				case 2 -> 'i';
				case 3 -> '_';
				default -> '/';
			};
		}

		return new String(key).intern();
	}
}
