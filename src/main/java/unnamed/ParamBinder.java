/*
 * Makes a new current entity through DescriptorSource, then gives it a name and a level scaled by
 * a fixed constant. When Cache.state is not the same object as ScriptHelpers.cache, it also
 * computes two more payload fields from that stored level. At class load it sets up three message
 * strings and five CacheBase descriptors from Factory. Any RuntimeException inside setCurrent is
 * rethrown through ErrorWrapper.wrap, with a message that includes the arguments.
 */
package unnamed;

final class ParamBinder
{

	static int callCount;
	static CacheBase descriptorB;
	static CacheBase descriptorA;
	static CacheBase descriptorE;
	static CacheBase descriptorF;
	static CacheBase descriptorD;
	private static final String[] strings;

	static final boolean setCurrent(int guard, String name, int level) {
		try {
			++callCount;
			// Integer division by zero throws ArithmeticException, which the catch below wraps,
			// when (-27 - guard)/45 is 0, that is for guard from -71 to 17. For example, guard
			// -100 gives 73/45 = 1 and passes, and guard 18 gives -45/45 = -1.
			int check = -60 % ((-27 - guard) / 45);
			// The new object is then read through several cast views (Cursor2, EntityHolder and
			// its payload as Stats, Counter2, Config). A mismatch raises ClassCastException, which
			// is also wrapped.
			ActiveState.current = DescriptorSource.create(new Entity(-35), (byte) 112);
			((Cursor2) ActiveState.current).name = name;
			((Stats) ((EntityHolder) ActiveState.current).payload).level = level * 297987865;
			// This is a reference comparison. The two extra fields are written only when the
			// states differ, and they must run after the level store because both are computed
			// from the stored level.
			if (Cache.state != ScriptHelpers.cache) {
				((Counter2) ((EntityHolder) ActiveState.current).payload).value = (-555370943 * ((Stats) ((EntityHolder) ActiveState.current).payload).level + 1158222400);
				((Config) ((EntityHolder) ActiveState.current).payload).offset = (-229255824 + ((Stats) ((EntityHolder) ActiveState.current).payload).level * 539667987);
			}

			return true;
		}
		catch (RuntimeException e) {
			// The message is strings[1], then guard, a marker picked by whether name is null, then
			// level, separated by commas and closed with ')'.
			throw ErrorWrapper.wrap(e, strings[1] + guard + ',' + (name != null ? strings[0] : strings[2]) + ',' + level + ')');
		}
	}

	/**
	 * Only a single-char input gets XORed with 125 here; longer inputs pass through unchanged to
	 * decodeString.
	 */
	private static char[] decodeChars(String decodeChars) {
		char[] chars = decodeChars.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 125;
		}

		return chars;
	}

	/**
	 * Cycles through five XOR keys by index mod 5, changing the array in place, and returns the
	 * interned string.
	 */
	private static String decodeString(char[] decodeChars) {
		final int length = decodeChars.length;

		for (int i = 0; i < length; i++) {
			char c = decodeChars[i];
			switch (i % 5) {
			case 0:
				c ^= 11;
				break;
			case 1:
				c ^= 110;
				break;
			case 2:
				c ^= 24;
				break;
			case 3:
				c ^= 19;
				break;
			default:
				c ^= 125;
			}

			decodeChars[i] = c;
		}

		return (new String(decodeChars)).intern();
	}

	static {
		// Each of the three entries is reversed, then passed through decodeChars and decodeString,
		// and stored in order as strings[0] to strings[2].
		String[] values = new String[3];
		String text = "";
		StringBuilder builder = new StringBuilder(text);
		text = builder.reverse().toString();
		char[] chars = decodeChars(text);
		text = decodeString(chars);
		values[0] = text;
		text = "";
		builder = new StringBuilder(text);
		text = builder.reverse().toString();
		chars = decodeChars(text);
		text = decodeString(chars);
		values[1] = text;
		text = "";
		builder = new StringBuilder(text);
		text = builder.reverse().toString();
		chars = decodeChars(text);
		text = decodeString(chars);
		values[2] = text;
		strings = values;
		// Each descriptor comes from a fresh Cursor2 and a distinct int argument, with false for
		// the last flag.
		descriptorB = Factory.create(new Cursor2(-20), 242, false);
		descriptorA = Factory.create(new Cursor2(-20), 627, false);
		descriptorE = Factory.create(new Cursor2(-20), 155, false);
		descriptorF = Factory.create(new Cursor2(-20), 300, false);
		descriptorD = Factory.create(new Cursor2(-20), 112, false);
	}
}
