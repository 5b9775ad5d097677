/*
 * Pushes global values onto a script frame's int stack. storeFieldValue pushes
 * StoredValues.fieldValue and storeRotation pushes Snapshot.rotation, each multiplied by
 * 106127317. Both methods move the frame's position field by the same step before computing the
 * slot, bump counter, and wrap failures using messages built at class load.
 */
package unnamed;

class IntFieldOps extends DefinitionBase {

	/**
	 * ArrayCopyOps.copyArrayElement reads this, multiplies it by -335745649, and pushes the
	 * result.
	 */
	int stackId;
	static CacheBase handle;
	static int counter;
	static int flag;

	IntFieldOps(int x0) {
		super(x0);
	}
	private static final String[] messages = new String[3];
	private static char[] prepare(String str) {
		char[] fonts = str.toCharArray();
		if (fonts.length == 1) {
			fonts[0] ^= 99;
		}
		return fonts;
	}

	// XOR with a key that cycles over five values.
	private static String transform(char[] fonts) {
		for (int i = 0; i < fonts.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 85;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 86;
				break;
			default:
				key = 99;
				break;
			}
			fonts[i] ^= key;
		}
		return new String(fonts).intern();
	}
	static {
		messages[0] = transform(prepare(new StringBuilder("")
				.reverse().toString()));
		messages[1] = transform(prepare(new StringBuilder("").reverse().toString()));
		messages[2] = transform(prepare(new StringBuilder("").reverse().toString()));
	}
	static {
		handle = Factory.create(new Cursor2(-20), 630, false);
	}
	static final void storeFieldValue(byte unusedcarg,
			CacheBase stackFrame) {
		// position is decreased by 301240963 first, and the new value times -674876459, minus 1,
		// is the written index. The change stays in the frame's state.
		try {
			((int[]) ((Container) stackFrame).intStack)
					[(((Cursor3) ((Cursor2) stackFrame).state).position -= 301240963)
							* -674876459 - 1] = StoredValues.fieldValue * 106127317;
			counter++;
			// Any unusedcarg of -93 or more, such as 0, sets flag to 22. Lower values leave flag
			// unchanged.
			if (unusedcarg >= -93) {
				flag = 22;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(
					e,
					new StringBuilder().append(messages[0])
							.append(unusedcarg).append(',')
							.append(stackFrame != null ? messages[2] : messages[1])
							.append(')').toString());
		}
	}
	/**
	 * Follows the same steps as storeFieldValue but pushes Snapshot.rotation.
	 */
	static final void storeRotation(byte unusedarg, CacheBase stackFrame) {
		try {
			((int[]) ((Container) stackFrame).intStack)
					[(((Cursor3) ((Cursor2) stackFrame).state).position -= 301240963)
							* -674876459 - 1] = Snapshot.rotation * 106127317;
			counter++;
			if (unusedarg >= -93) {
				flag = 22;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(
					e,
					new StringBuilder().append(messages[0])
							.append(unusedarg).append(',')
							.append(stackFrame != null ? messages[2] : messages[1])
							.append(')').toString());
		}
	}

}
