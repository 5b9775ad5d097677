/*
 * Holds shared script states built at class load and one script operation, applyFlag. applyFlag
 * reads a stored preference, if available, and pushes it onto a state's int stack as 1 or 0. A
 * failed read or a non-Boolean value leaves the default of true.
 */
package unnamed;

final class RuntimeFlags {
	static CacheBase primaryState;
	static int setCount;
	static int applyCount;
	static CacheBase secondaryState;
	static CacheBase tertiaryState;
	static int[] flagBuffer;
	static CacheBase fallbackState;
	static CacheBase quaternaryState;
	private static final String[] decodedStrings;

	static {
		String[] decoded = new String[3];
		String raw = "";
		decoded[0] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[1] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[2] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		decodedStrings = decoded;
		primaryState = Factory.create(new Cursor2(-20), 309, false);
		secondaryState = Factory.create(new Cursor2(-20), 9, false);
		flagBuffer = new int[4];
		tertiaryState = Templates.newTemplate(new EntityHolder(55), (byte) -114, 49, 17);
		fallbackState = Factory2.create(-490637543, -1, 22, new EntityHolder(55));
		quaternaryState = RecordFactory.create(7, (byte) -111, new EntityHolder(55), 1);
	}

	static final void applyFlag(boolean repeat, CacheBase cache) {
		try {
			applyCount++;
			boolean flag = true;
			// Leaving this block early keeps flag true when preferences are unavailable or the
			// stored value is null.
			check: {
				if (Options.prefsAvailable) {
					try {
						Object object = Prefs.read(PrefKeys.flagKey, (byte) -19);
						try {
							if (object == null) {
								break check;
							}
						} catch (Throwable throwable) {
							throw throwable;
						}

						// A value that is not a Boolean throws ClassCastException, which the empty
						// catch below swallows, so flag keeps its default of true.
						flag = (Boolean) object;
					} catch (Throwable throwable) {
					}
				}
			}

			int[] flags;
			int idx;
			int value;
			try {
				flags = (int[]) ((Container) cache).intStack;
				// Moves the cursor by a fixed step and uses the slot just before the new scaled
				// position.
				idx = -674876459 * (((Cursor3) ((Cursor2) cache).cursor).position -= 301240963) - 1;
				value = flag ? 1 : 0;
			} catch (Throwable throwable) {
				throw throwable;
			}

			try {
				flags[idx] = value;
				if (repeat) {
					applyFlag(true, (CacheBase) null);
				}
			} catch (Throwable throwable) {
				throw throwable;
			}
		} catch (RuntimeException e) {
			// The message appends repeat and picks one of two table entries depending on whether
			// cache was null.
			throw ErrorWrapper.wrap(e, decodedStrings[1] + repeat + ',' + (cache != null ? decodedStrings[2] : decodedStrings[0]) + ')');
		}
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length == 1) {
			// Only one-character strings are altered here; longer ones reach decodeString
			// unchanged.
			chars[0] = (char) (chars[0] ^ 44);
		}

		return chars;
	}

	// XOR each char with a key cycling over five values
	private static String decodeString(char[] input) {
		int len = input.length;
		char[] chars = input;
		int pos = 0;

		for (len = len; len > pos; pos++) {
			char[] current = chars;
			int index = pos;
			char ch = current[pos];
			int key;
			switch (pos % 5) {
				case 0:
					key = 1;
					break;
				case 1:
					key = 9;
					break;
				case 2:
					key = 104;
					break;
				case 3:
					key = 78;
					break;
				default:
					key = 44;
			}

			current[index] = (char) (ch ^ key);
		}

		return (new String(chars)).intern();
	}
}
