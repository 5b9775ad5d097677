/*
 * Builds three message strings at class load and creates a shared state object. dispatch reads an
 * id from a target's int stack and uses it to fetch two objects. Unless skipInvoke is set, it
 * passes them to ScriptRunner, and it wraps runtime errors with the strings.
 */
package unnamed;

final class StringTableDispatcher {
	static CacheBase state;
	static int depth;
	private static final String[] strings =
    new String[]{
      xorChars(toCharArray(new StringBuilder("").reverse().toString())),
      xorChars(toCharArray(new StringBuilder("").reverse().toString())),
      xorChars(toCharArray(new StringBuilder("").reverse().toString()))
    };

	/**
	 * Each character is XORed in place with a key chosen by its index modulo 5.
	 */
	private static String xorChars(char[] chars) {
		int length = chars.length;
		char[] arr = chars;
		for (int idx = 0; (length = length) > idx; idx++) {
			char[] arr2 = arr;
			int idx2 = idx;
			char c = arr2[idx2];
			int key;
			switch (idx % 5) {
				case 0 -> key = 93;
				case 1 -> key = 28;
				case 2 -> key = 94;
				case 3 -> key =56;
				default -> key = 38;
			}
			arr2[idx2] = (char)(c ^ key);
		}
		return new String(arr).intern();
	}

	static {
		state = Factory2.create(-490637543, -1, 147, new EntityHolder(55));
	}

	static final void dispatch(CacheBase target, boolean skipInvoke) {
		try {
			++depth;
			// Reads the id after adjusting the stack position held in target.
			int id = ((int[]) ((Container) target).intStack)[(((Cursor3) ((Cursor2) target).cursor).position -= -301240963) * -674876459];
			CacheBase spawned = Spawner.lookup(78, id);
			// Java uses only the low five bits of a shift count, so this shifts id right by 16.
			CacheBase entry = DataTable.entries[id >> -35978704];
			if (!skipInvoke) {
				ScriptRunner.run(spawned, entry, (byte) -119, target);
			}
		} catch (RuntimeException e) {
			// strings[1] or strings[2] is chosen by whether target is null.
			throw ErrorWrapper.wrap(e, strings[0] + (target != null ? strings[1] : strings[2]) +  ',' + skipInvoke + ')');
		}
	}

	/**
	 * Only a one-character string gets the extra XOR with 0x26.
	 */
	private static char[] toCharArray(String s){
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x26;
		}
		return chars;
	}
}
