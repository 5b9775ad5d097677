/*
 * allocate swaps five shared int work arrays for fresh ones of one length. checkFlag lowers a
 * stack cursor and writes 1 or 0 into the freed slot, according to a resolved flag and whether the
 * render context is available. Counters and targets are static and are set up at class load.
 */
package unnamed;

final class BufferSetup {
	private static final String[] messages = new String[] {
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())),
			decode(stringToChars(new StringBuilder("").reverse()
					.toString())) };
	static int count;
	static GameObject primaryTarget = Factory.create(new Actor(-20), 713, false);
	static int allocCount;
	static ByteTable table = new ByteTable((byte) -1);
	static GameObject secondaryTarget;

	static {
		secondaryTarget = Registry2.create(47, 14, new Chain(55), 17);
	}

	/**
	 * All five arrays get the same length, so one index is valid in each of them; their old
	 * contents are dropped. A negative size throws NegativeArraySizeException, which is wrapped
	 * with size and key. Any key other than 19860 calls checkFlag with 58, which only counts the
	 * call and returns.
	 */
	static final void allocate(int size, int key) {
		try {
			WorkBuffer.values = new int[size];
			IndexArray.indices = new int[size];
			OffsetBuffer.offsets = new int[size];
			CountBuffer.counts = new int[size];
			ContextState.scratchBuffer = new int[size];
			count++;
			if (key != 19860)
				checkFlag((GameObject) null, 58);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					messages[0]
							+ size + ',' + key + ')');
		}
	}

	// XOR with a repeating five-value key
	private static String decode(char[] cs) {
		int length = cs.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 20;
					break;
				default:
					key = 5;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	private static char[] stringToChars(String string) {
		char[] cs = string.toCharArray();
		if (cs.length == 1)
			cs[0] = (char) (cs[0] ^ 0x5);
		return cs;
	}

	/**
	 * Only i == -4414 does any work. The slot index is the cursor, after it drops by 301240963,
	 * times the constant, minus 1. The && means isAvailable is not called when flag 3 is unset.
	 */
	static final void checkFlag(GameObject gameobject, int i) {
		try {
			allocCount++;
			if (i != -4414)
				return;
			int[] ints = ((int[]) ((Container) gameobject).values);
			int index
					= (((Cursor3) ((Actor) gameobject).state).position
						   -= 301240963) * -674876459 - 1;
			boolean flagSet = (Flags.isSet(
					3, Resolver.resolve(
							(GameObject) ((OwnedObject) (((Chain)
									((Actor) ActiveSession.holder).state).target))
								.owner,
							-113)));
			ints[index]
				= ((flagSet && RenderContext.current.isAvailable()) ? 1
					: 0);
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					(messages[3]
							+ ((gameobject != null) ? (messages[2])
									: (messages[1]))
							+ ',' + i) + ')');
		}
	}
}
