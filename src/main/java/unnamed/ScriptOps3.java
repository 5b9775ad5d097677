/*
 * Static script operations on GameObjects. loadFlag and readFlag lower a stack cursor and store 1
 * or 0 by comparing a holder's counter with a constant table entry. setValue stores a scaled
 * amount, copyFieldFrom copies a payload reference, and storeArray writes one int into an array.
 * Every RuntimeException is rewrapped with text from the messages table, which is filled at class
 * load.
 */
package unnamed;

final class ScriptOps3 {
	private static final String[] messages = new String[] {
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())) };
	static int writeCount;
	static GameObject sharedTarget = ChainFactory.create(new Chain(55), (byte) -122, 60, 6);
	static int readCount;
	static int storeCount;
	static GameObject sharedSource = Factory.create(new Actor(-20), 287, false);
	static int opCount;

	/**
	 * ints is read before the try so that the catch can use ints[3] and ints[4] as delimiter
	 * chars. The cursor drops even when skip is true; skip only stops the write.
	 */
	static final void loadFlag(boolean skip, GameObject gameobject) {
		int[] ints = Clip4.constants;
		try {
			readCount++;
			int[] stack = (int[]) ((Container) gameobject).values;
			int i = -1 + (((Cursor3) ((Actor) gameobject).state).position -= 301240963)
					* -674876459;
			GameObject current = ((GameObject) ((ObjectHolder) ActiveScope.holder).current);
			if (skip)
				return;
			// Stores 1 only when ints[16] equals ~v, that is -v - 1, where v is the scaled
			// counter: v = 5 needs ints[16] = -6.
			stack[i] = ((ints[16] != ~(-510839205
					* ((Counter2) ((Actor) current).state).value)) ? 0
					: 1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[4] + skip + (char) ints[3])
							+ ((gameobject != null) ? (messages[1])
									: (messages[0]))
							+ (char) ints[4]);
		}
	}

	/**
	 * The value is written whatever i is. Only i == -7829 also zeroes status and counts toward
	 * opCount.
	 */
	static final void setValue(int i, int amount, GameObject gameobject) {
		try {
			((Counter2) ((Chain) gameobject).target).value = amount * 1897865013;
			if (i != -7829)
				return;
			((Config) ((Chain) gameobject).target).status = 0;
			opCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception,
					(messages[5] + i + ',' + amount)
							+ ','
							+ ((gameobject != null) ? (messages[1])
									: (messages[0])) + ')');
		}
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x5f);
		return cs;
	}

	// XOR with a repeating five-value key
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 101;
					break;
				case 1:
					key = 54;
					break;
				case 2:
					key = 121;
					break;
				case 3:
					key = 32;
					break;
				default:
					key = 95;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * The payload is copied before the division, so the copy stays even when the division throws.
	 * For i from 28 to 104, (i - 66) / 39 truncates to 0, so 44 / 0 throws ArithmeticException and
	 * writeCount is not raised. i = -30 gives -96 / 39 = -2, so it passes.
	 */
	static final void copyFieldFrom(GameObject gameobject, byte i,
			GameObject target) {
		try {
			((ResourceRef) target).payload = (((Entity) gameobject).payload);
			int guard = 44 / ((i - 66) / 39);
			writeCount++;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception,
					((messages[2]
									+ ((gameobject != null) ? (messages[1])
											: (messages[0]))
									+ ',' + i)
							+ ','
							+ ((target != null) ? (messages[1])
									: (messages[0]))) + ')');
		}
	}

	/**
	 * Works like loadFlag but reads Config3.constants and ActiveSession.holder.
	 */
	static final void readFlag(boolean skip, GameObject gameobject) {
		int[] ints = Config3.constants;
		try {
			readCount++;
			int[] stack = (int[]) ((Container) gameobject).values;
			int i = -1 + (((Cursor3) ((Actor) gameobject).state).position -= 301240963)
					* -674876459;
			GameObject current = ((GameObject) ((ObjectHolder) ActiveSession.holder).current);
			if (skip)
				return;
			stack[i] = ((ints[16] != ~(-510839205
					* ((Counter2) ((Actor) current).state).value)) ? 0
					: 1);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[4] + skip + (char) ints[3])
							+ ((gameobject != null) ? (messages[1])
									: (messages[0]))
							+ (char) ints[4]);
		}
	}

	/**
	 * A slot outside the array throws ArrayIndexOutOfBoundsException, which is wrapped with all
	 * the arguments. When cond is false it also calls copyFieldFrom with nulls and byte -30.
	 */
	static final void storeArray(boolean cond, GameObject arrayRef,
			int valueIndex, int valueSlot) {
		try {
			storeCount++;
			((int[]) ((IntArrayHolder) arrayRef).values)[valueSlot] = valueIndex;
			if (!cond)
				copyFieldFrom((GameObject) null, (byte) -30,
						(GameObject) null);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(
					runtimeexception,
					(messages[3] + cond + ',')
							+ ((arrayRef != null) ? (messages[1])
									: (messages[0]))
							+ ',' + valueIndex + ',' + valueSlot
							+ ')');
		}
	}
}
