/*
 * Creates a non-resizable AWT Frame and passes it to a FullScreenHost with the requested id,
 * group, depth and flags. When size is 0, the depth is first chosen from the display mode list.
 * processEntry lowers an entry's stack position, reads two ints from it and applies them to the
 * active entry. Both methods wrap runtime errors with messages built from the strings table, which
 * the static initializer fills through xorDecode.
 */
package unnamed;

import java.awt.Frame;

final class WindowFactory {
	private static final String[] strings;
	static int depth = 0;
	static boolean ready = true;
	static int createCount;

	static final void processEntry(CacheBase entry, int key) {
		try {
			depth++;
			((Cursor3) ((Cursor2) entry).state).position -= -602481926;
			// slot and value come from consecutive int-stack cells at the newly lowered position.
			int slot = ((int[]) ((Container) entry).intStack)[-674876459 * ((Cursor3) ((Cursor2) entry).state).position];
			int value = ((int[]) ((Container) entry).intStack)[-674876459 * ((Cursor3) ((Cursor2) entry).state).position + 1];
			// With no active entry, the two values read are dropped.
			if (((ActiveState) GameGlobals.current).activeEntry == null) {
				return;
			}
			EntryActions.apply(key ^ 0xd7c633f7, slot, (CacheBase) ((ActiveState) GameGlobals.current).activeEntry, value);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[4] + ((entry != null) ? strings[2] : strings[0]) + ',' + key + ')');
		}
	}

	/**
	 * XORs each char in place with a key picked by i % 5 and returns the interned string; the
	 * passed array itself is modified.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;
		char[] cs1 = chars;
		for (int i = 0; (length = length) > i; i++) {
			char[] cs2 = cs1;
			int index = i;
			char ch = cs2[index];
			int mask;
			switch (i % 5) {
			default:
				mask = 104;
				break;
			case 1:
				mask = 126;
				break;
			case 0:
				mask = 31;
				break;
			case 3:
				mask = 110;
				break;
			case 2:
				mask = 88;
				break;
			}
			cs2[index] = (char) (ch ^ mask);
		}
		return new String(cs1).intern();
	}

	static {
		// Each entry is reversed, turned into chars and then passed through xorDecode.
		String[] array = new String[5];
		{
			String part0 = "";
			array[0] = xorDecode(toCharArrayFixed(new StringBuilder(part0).reverse().toString()));
		}

		{
			String part1 = "";
			array[1] = xorDecode(toCharArrayFixed(new StringBuilder(part1).reverse().toString()));
		}

		{
			String part2 = "";
			array[2] = xorDecode(toCharArrayFixed(new StringBuilder(part2).reverse().toString()));
		}

		{
			String part3 = "";
			array[3] = xorDecode(toCharArrayFixed(new StringBuilder(part3).reverse().toString()));
		}

		{
			String part4 = "";
			array[4] = xorDecode(toCharArrayFixed(new StringBuilder(part4).reverse().toString()));
		}

		strings = array;
		ready = true;
	}

	static final Frame createWindow(int flags, byte style, int id, int group, int size, FullScreenHost host) {
		int[] ints = Config3.values;
		try {
			WindowFactory.createCount++;
			// ~size == -1 holds only when size is 0, and only then is the display mode list
			// searched.
			if (-1 == ~size) {
				CacheBase[] entries = DisplayModes.list(ints[350], host);
				if (entries == null) {
					return null;
				}

				int index = 0;
				int found = 0;

				// Among the matching entries, keep the largest depth value.
				while (true) {
					// ~index <= ~entries.length is the same test as index >= entries.length.
					if (~index <= ~entries.length) {
						break;
					}

					// Skips modes whose width differs from id or height from group, or, when flags
					// is non-zero, whose refresh rate differs from flags.
					if (~(((IntFrame) ((EntityHolder) entries[index]).value).width * 345328449) != ~id || group != ((Counter2) ((EntityHolder) entries[index]).value).height * 1345057277 || 0 != flags && ~flags != ~(((Config) ((EntityHolder) entries[index]).value).refreshRate * 153604227)) {
						index++;
						continue;
					}

					// The first match always sets size; after that a mode replaces it only with a
					// larger depth. Example: matching depths 16, 32, 24 leave size at 32.
					if (found != 0 && ~(1865021133 * ((Stats) ((EntityHolder) entries[index]).value).bitDepth) >= ~size) {
						index++;
						continue;
					}

					size = ((Stats) ((EntityHolder) entries[index]).value).bitDepth * 1865021133;
					found = 1;
					index++;
				}

				// With no matching mode, null is returned before any frame is created.
				if (found == 0) {
					return null;
				}
			}

			Frame frame = new Frame(strings[1]);
			if (style > ints[248]) {
				return (Frame) null;
			}

			setResizable(frame, false);
			// The host gets the depth chosen above when size was 0, otherwise the caller's size.
			host.enter(frame, id, group, size, flags);
			return frame;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + flags + (char) ints[3] + style + (char) ints[3] + id + (char) ints[3] + group + (char) ints[3] + size + (char) ints[3] + ((host != null) ? strings[2] : strings[0]) + (char) ints[4]);
		}
	}

	/**
	 * A one-char string is XORed with 'h' here, before xorDecode applies its own key as well.
	 */
	private static char[] toCharArrayFixed(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 'h';
		}
		return chars;
	}

	static void setResizable(Frame frame, boolean resizable) {
		frame.setResizable(resizable);
	}
}
