/*
 * Script helpers that work on a CacheBase frame. setText loads text into a Registry3. storeHasKey
 * writes 1 or 0 into the frame's int stack, depending on whether the current registry's table
 * holds a key. rotate maps a coordinate by a facing. Each counts its calls in a static and
 * rethrows RuntimeExceptions through ErrorWrapper.wrap with its arguments. The static initializer
 * builds the message strings and two default caches.
 */
package unnamed;

import java.util.Hashtable;

final class ScriptHelpers {
	static int seed;

	static int loadCount;

	static int setCount;

	static Cache cache;

	static int rotateCount;

	static CacheBase defaultA;

	static CacheBase defaultB;

	private static final String[] strings;

	static final void setText(int size, boolean upper, CacheBase c) {
		try {
			setCount++;
			((Registry3) c).text = Loader2.readText(new Entity(-35), size);
			if (upper) {
				setText(115, true, (CacheBase) null);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[5] + size + ',' + upper + ','
					+ (c != null ? strings[3] : strings[2]) + ')');
		}
	}

	static final void storeHasKey(CacheBase c, byte b2) {
		try {
			loadCount++;
			int[] stack = (int[]) ((Container) c).intStack;
			// The cursor position is moved by a constant, and its product with -674876459, minus
			// one, gives the stack slot the result is written to.
			int index = (((Cursor3) ((Cursor2) c).cursor).position -= 301240963) * -674876459 - 1;
			CacheBase registry = Registry.current;
			if (b2 > -11) {
				defaultA = (CacheBase) null;
			}
			stack[index] = !hasKey((Hashtable) ((Entity) registry).table, strings[1]) ? 0 : 1;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[0] + (c != null ? strings[3] : strings[2]) + ',' + b2 + ')');
		}
	}

	/**
	 * Hashtable.containsKey throws NullPointerException for a null key or a null table.
	 */
	static boolean hasKey(Hashtable cache, Object key) {
		return cache.containsKey(key);
	}

	static final int rotate(int x, int y, byte mode, int facing, int size, int fy, int fx) {
		try {
			// An odd size swaps x and fx before the facing is applied.
			if (~(1 & size) == -2) {
				int tmp = x;
				x = fx;
				fx = tmp;
			}

			if (mode != -121) {
				storeHasKey((CacheBase) null, (byte) -51);
			}

			++rotateCount;
			// Masking keeps facing in 0..3, so 6 acts like 2.
			facing &= 3;
			if (~facing == -1) {
				return fy;
			} else if (~facing == -2) {
				return y;
			} else {
				// Facing 2 gives 8 - fy - x and facing 3 gives 8 - fx - y. For example, facing 2
				// with fy=2 and x=3 returns 3.
				return facing != 2 ? 1 - (fx - (7 - y)) : 7 + -fy - (x - 1);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					strings[4] + x + ',' + y + ',' + mode + ',' + facing + ',' + size + ',' + fy + ',' + fx + ')');
		}
	}

	static {
		String[] s = new String[6];
		String tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[0] = xorChars(toChars(tmpf));

		tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[1] = xorChars(toChars(tmpf));

		tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[2] = xorChars(toChars(tmpf));

		tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[3] = xorChars(toChars(tmpf));

		tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[4] = xorChars(toChars(tmpf));

		tmpf = "";
		tmpf = new StringBuilder(tmpf).reverse().toString();
		s[5] = xorChars(toChars(tmpf));

		strings = s;
		seed = -1672310879;
		defaultA = Factory.create(new Cursor2(-20), 328, false);
		defaultB = Factory.create(new Cursor2(-20), 120, false);
	}

	/**
	 * XORs each char with a key picked by its index mod 5 and interns the result.
	 */
	private static String xorChars(char[] chars) {
		int len = chars.length;
		char[] copy = chars;

		for (int i = 0; i < len; ++i) {
			switch (i % 5) {
				case 0:
					copy[i] = (char) (copy[i] ^ 66);
					break;
				case 1:
					copy[i] = (char) (copy[i] ^ 58);
					break;
				case 2:
					copy[i] = (char) (copy[i] ^ 46);
					break;
				case 3:
					copy[i] = (char) (copy[i] ^ 58);
					break;
				default:
					copy[i] = (char) (copy[i] ^ 35);
			}
		}

		return new String(copy).intern();
	}

	private static char[] toChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ '#');
		}

		return chars;
	}
}
