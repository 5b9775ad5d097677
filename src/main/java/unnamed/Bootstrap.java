/*
 * Holds shared statics: four caches and a lock built by the static initializer, call counters, and
 * the helpers blend and fade. Both helpers rethrow any RuntimeException through ErrorWrapper.wrap,
 * with a message made from a strings entry plus their arguments. The initializer builds that table
 * through toChars and xorChars first.
 */
package unnamed;

final class Bootstrap {
	static int voidCalls;

	static CacheBase cacheA;

	static int intCalls;

	static CacheBase cacheB;

	static CacheBase cacheC;

	static CacheBase cacheD;

	static Object lock;

	static short[] indexData;

	private static final String[] strings;

	// Mixes the three packed components of two colours, weighting clr1 by a/128
	static final int blend(int a, int clr1, int clr2, int count) {
		try {
			intCalls++;
			if (clr1 == clr2) {
				return clr2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[1] + a + ',' + clr1 + ',' + clr2 + ',' + count + ')');
		}

		int invA = -a + 128;
		// Each of the three sums is shifted right by a constant whose low five bits are 7, so each
		// is divided by 128 and a and invA act as weights summing to 128. The middle field takes
		// clr1's bits through count. Example for the low 7 bits: a=64, clr1 100 and clr2 20 give
		// (6400+1280)>>7 = 60.
		return 896 & ((clr2 & 896) * invA - -(a * (896 & clr1)) >> 2004199719)
				| invA * (64512 & clr2) - -((clr1 & count) * a) >> -1919466873 & 64512
				| a * (127 & clr1) + invA * (clr2 & 127) >> 1287749767 & 127;
	}

	static final void fade(byte b) {
		try {
			voidCalls++;
			// The divisor is zero for any b in -28..48, so those values throw ArithmeticException,
			// which is wrapped below.
			int check = -71 % ((b - 10) / 39);
			if (GameFlags.enabled) {
				return;
			}

			ErrorWrapper.triggered = true;
			// Moves offset halfway toward -12, so 0 becomes -6. Setting enabled next makes this
			// run only once.
			Timing.offset += (-12.0F - Timing.offset) / 2.0F;
			GameFlags.enabled = true;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + b + ')');
		}
	}

	static {
		String[] input = new String[2];
		String reversed = "";
		reversed = new StringBuilder(reversed).reverse().toString();
		input[0] = xorChars(toChars(reversed));

		reversed = "";
		reversed = new StringBuilder(reversed).reverse().toString();
		input[1] = xorChars(toChars(reversed));

		strings = input;

		cacheA = Factory.create(new Cursor2(-20), 777, false);
		cacheB = ArgFactory.create(new EntityHolder(55), "", 17, (byte) -62);
		cacheC = PoolFactory.create(new EntityHolder(55), 1, 13, 0, 710, 0);
		cacheD = Factory.create(new Cursor2(-20), 156, false);
		lock = new Object();
	}

	private static String xorChars(char[] chars) {
		int len = chars.length;

		for (int i = 0; i < len; ++i) {
			switch (i % 5) {
				case 0:
					chars[i] = (char) (chars[i] ^ 63);
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ 13);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ 117);
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ 95);
					break;
				default:
					chars[i] = (char) (chars[i] ^ 40);
			}
		}

		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 0x28);
		}

		return chars;
	}
}
