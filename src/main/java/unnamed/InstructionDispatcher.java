/*
 * Static script operations that work on a state's int stack through its cursor. Each one counts
 * its calls and wraps any RuntimeException with a message built from a string table that the
 * static initializer fills. executeOp turns an item id into a 0/1 result. createFrame and
 * allocFrame wrap a state in an OpFrame. dispatchCall passes an id's node and table row to
 * ScriptRunner.
 */
package unnamed;

final class InstructionDispatcher {
	static int newCount;
	static int callCount;
	static int frameCount;
	static int dispatchCount;
	static CacheBase defaultState;
	static CacheBase idleState;
	static CacheBase currentState;
	private static final String[] decodedStrings;

	static {
		String[] decoded = new String[5];
		String raw = "";
		decoded[0] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[1] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[2] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[3] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		raw = "";
		decoded[4] = decodeString(decodeChars((new StringBuilder(raw)).reverse().toString()));
		decodedStrings = decoded;
		defaultState = Factories.create(true, new Cursor2(-20), 479, -408113729);
		idleState = Factory.create(new Cursor2(-20), 674, false);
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
					key = 100;
					break;
				case 1:
					key = 47;
					break;
				case 2:
					key = 91;
					break;
				case 3:
					key = 9;
					break;
				default:
					key = 10;
			}

			current[index] = (char) (ch ^ key);
		}

		// chars is the caller's array and is changed in place; interning makes equal results share
		// one String instance.
		return (new String(chars)).intern();
	}

	/**
	 * Reads an item id at the adjusted cursor position and looks up its kind. It then moves the
	 * cursor again and writes 1 one slot before the new position when the kind is 2, otherwise 0.
	 */
	static final void executeOp(int i, CacheBase cache) {
		try {
			callCount++;
			int id = ((int[]) ((Container) cache).intStack)[-674876459 * (((Cursor3) ((Cursor2) cache).cursor).position -= -301240963)];

			try {
				if (i != -13392) {
					executeOp(-29, (CacheBase) null);
				}
			} catch (RuntimeException ex) {
				throw ex;
			}

			int kind = Codes.lookup(Items.entries[id], (byte) 102);
			int[] stack;
			int index;
			int value;
			try {
				stack = (int[]) ((Container) cache).intStack;
				index = -1 + (((Cursor3) ((Cursor2) cache).cursor).position -= 301240963) * -674876459;
				value = 2 != kind ? 0 : 1;
			} catch (RuntimeException ex) {
				throw ex;
			}

			stack[index] = value;
		} catch (RuntimeException e) {
			// The message appends i and picks one of two table entries depending on whether cache
			// was null.
			throw ErrorWrapper.wrap(e, decodedStrings[4] + i + ',' + (cache != null ? decodedStrings[0] : decodedStrings[2]) + ')');
		}
	}

	static final OpFrame createFrame(int i, CacheBase cache) {
		try {
			// Integer division makes the divisor zero for any i from -81 to 35, so those values
			// throw ArithmeticException, which is wrapped below; i = -100 gives (-23 + 100) / 59 =
			// 1 and passes.
			int guard = 62 / ((-23 - i) / 59);
			newCount++;
			return new OpFrame(cache);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[3] + i + ',' + (cache != null ? decodedStrings[0] : decodedStrings[2]) + ')');
		}
	}

	static final OpFrame allocFrame(int i, CacheBase cache) {
		try {
			// Same guard as createFrame: i from -81 to 35 throws before the counter moves.
			int guard = 62 / ((-23 - i) / 59);
			newCount++;
			return new OpFrame(cache);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[3] + i + ',' + (cache != null ? decodedStrings[0] : decodedStrings[2]) + ')');
		}
	}

	private static char[] decodeChars(String text) {
		char[] chars = text.toCharArray();
		// Only one-character strings are altered here; longer ones reach decodeString unchanged.
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 10);
		}

		return chars;
	}

	static final void dispatchCall(int i, CacheBase cache) {
		try {
			dispatchCount++;
			int id = ((int[]) ((Container) cache).intStack)[-674876459 * (((Cursor3) ((Cursor2) cache).cursor).position -= -301240963)];
			CacheBase node = Spawner.get(78, id);
			// Java uses only the low five bits of a shift count, so this shifts right by 16; an id
			// of 0x30005 selects row 3.
			CacheBase row = DataTable.entries[id >> -2088313392];
			// The divisor is zero for any i from -65 to 59, so those values throw
			// ArithmeticException before the script runs.
			int guard = -94 / ((i - -3) / 63);
			ScriptRunner.run(node, row, (byte) -119, cache);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, decodedStrings[1] + i + ',' + (cache != null ? decodedStrings[0] : decodedStrings[2]) + ')');
		}
	}
}
