/*
 * Two script-frame helpers plus the strings used in their error messages. The static block builds
 * each string by reversing a literal, then passing it through prepareChars and xorDecode, and it
 * also creates sharedSlot. storeString and lookupValue each bump their own call counter. Both wrap
 * any RuntimeException through ErrorWrapper, with a message built from their arguments and from
 * whether the first argument was null.
 */
package unnamed;

final class ScriptUtil {

	private static final String[] decodedStrings;
	static CacheBase sharedSlot;
	static int updateCount;
	static CacheBase pendingSlot;
	static int callCount;

	static {
		String encoded = "";
		decodedStrings = new String[] {xorDecode(prepareChars((new StringBuilder(encoded)).reverse().toString())),
			xorDecode(prepareChars((new StringBuilder("")).reverse().toString())),
			xorDecode(prepareChars((new StringBuilder("")).reverse().toString())),
			xorDecode(prepareChars((new StringBuilder("")).reverse().toString()))};
		sharedSlot = Factory.create(new Cursor2(-20), 57, false);
	}

	/**
	 * XORs each char in place with a key that cycles every five positions, then returns the
	 * interned string.
	 */
	private static String xorDecode(char[] chars) {
		int length = chars.length;

		for(int i = 0; length > i; ++i) {
			int key;
			switch(i % 5) {
				case 0:
					key = 46;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 77;
					break;
				case 3:
					key = 105;
					break;
				default:
					key = 118;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}

		return (new String(chars)).intern();
	}

	/**
	 * Reads an int from the frame's int stack at its updated position and passes it with offset to
	 * Lookup.find. It then stores the entry's label into the frame's object array at the advanced
	 * stack pointer, or the empty string when there is no entry or no label.
	 */
	final static void storeString(int offset, CacheBase frame) {
		try {
			++updateCount;
			CacheBase entry = Lookup.find(offset ^ 0x4c58,
				((int[])((Container)frame).intStack)[-674876459
					* (((Cursor3)((Cursor2)frame).state).position -= -301240963)]);
			String text = "";
			if(null != entry && null != ((Entity)entry).label) {
				text = (String)((Entity)entry).label;
			}

			((Object[])((ArrayFrame)frame).content)[offset + 815710943
				* (((IntFrame)((Cursor2)frame).state).stackPointer += 364214559)] = text;
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
				decodedStrings[3] + offset + ','
					+ (frame != null
						? decodedStrings[2]
						: decodedStrings[0])
					+ ')');
		}
	}

	/**
	 * Returns constants[138] for an index at or above constants[81]. Otherwise it returns the
	 * slot's cached value unless that reads -1, then -1 when the slot has no table, and otherwise
	 * a weighted random table entry.
	 */
	final static int lookupValue(CacheBase slot, int index) {
		int[] constants = ConstantTable.constants;

		try {
			++callCount;
			if(index >= constants[81]) {
				return constants[138];
			}

			if(((SlotData)((Cursor2)slot).state).cachedValue * -108754809 != -1) {
				return -108754809 * ((SlotData)((Cursor2)slot).state).cachedValue;
			}

			if(null == ((Registry3)slot).table) {
				return -1;
			}

			// weighted random pick over the cumulative table
			int roll = (int)(-1824522425 * ((ScaleSettings)((Cursor2)slot).state).weight * Math.random());
			if(slot != null && constants[225] == slot.kind) {
				Tracker.record(null, -1, constants[160]);
			}

			int entry;
			// ~a <= ~b is the same test as a >= b, so the loop subtracts per-entry weights until
			// the roll falls below one. For weights {3, 5} and roll 4, the roll drops to 1 at
			// entry 1, so table[1] is returned.
			for(entry = 0; (~roll <= ~((int[])((FmHolder)slot).cumulative)[entry]); ++entry) {
				roll -= ((int[])((FmHolder)slot).cumulative)[entry];
			}

			return ((int[])((Registry3)slot).table)[entry];
		} catch (RuntimeException exception) {
			throw ErrorWrapper.wrap(exception,
				decodedStrings[1] + (slot != null
					? decodedStrings[2]
					: decodedStrings[0]) + (char)constants[3] + index
					+ (char)constants[4]);
		}
	}

	/**
	 * Single-character strings get an extra XOR with 0x76 before xorDecode; longer strings pass
	 * through unchanged.
	 */
	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 0x76);
		}

		return chars;
	}

}
