/*
 * Reads an id from a script frame's int stack, looks up the matching entity through
 * Spawner.lookup, and writes back either 0 or a value derived from that entity's definition.
 * Static initialisers build three interned message strings with prepare and transform, which are
 * used here only to label wrapped errors, and create handleA through Factory.create.
 */
package unnamed;

final class ArrayCopyOps{
	static CacheBase handleA;
	static int counter;
	static CacheBase handleB;
	
	private static final String[] messages = new String[3];
	/**
	 * A one-character input is XORed with 82 here and then again by transform at index 0.
	 */
	private static char[] prepare(String str) {
		char[] fonts = str.toCharArray();
		if (fonts.length == 1) {
			fonts[0] ^= 82;
		}
		return fonts;
	}
	// XOR with a key that cycles over five values.
	private static String transform(char[] fonts) {
		for (int i = 0; i < fonts.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 126;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 73;
				break;
			case 3:
				key = 117;
				break;
			default:
				key = 82;
				break;
			}
			fonts[i] ^= key;
		}
		return new String(fonts).intern();
	}
	static {
		messages[0] = transform(prepare(new StringBuilder("").reverse().toString()));
		messages[1] = transform(prepare(new StringBuilder("").reverse().toString()));
		messages[2] = transform(prepare(new StringBuilder("").reverse().toString()));
	}
	
	static boolean disabled = false;
	static boolean enabled = true;

	static {
		handleA = Factory.create(new Cursor2(-20), 798, false);
	}

	static final void copyArrayElement(int unusedArg, CacheBase stackFrame){
		try {
			counter++;
			// Callers need (unusedArg + 1) / 55 to be nonzero, such as with unusedArg = 54. For
			// unusedArg = 0 this division throws ArithmeticException, which the catch below wraps.
			int guard = 9 / ((unusedArg - -1) / 55);

			/* Look up the entity whose id is read from the int stack. */
			CacheBase sourceEntity = Spawner.lookup(78,
					((int[]) ((Container) stackFrame).intStack)[-674876459
							* (((Cursor3) ((Cursor2) stackFrame).state).position -= -301240963)]);
			

			// The read above added 301240963 to position, and each branch subtracts it again, so
			// position ends unchanged. Both branches write to index -674876459 * position - 1,
			// using the restored position.
			if (-1 == 1284266917 * ((Numbers) ((EntityHolder) sourceEntity).definition).code) {
				((int[]) ((Container) stackFrame).intStack)[-1 + (((Cursor3) ((Cursor2) stackFrame).state).position -= 301240963)
						* -674876459] = 0;

			} else {
				
				((int[]) ((Container) stackFrame).intStack)[-674876459
						* (((Cursor3) ((Cursor2) stackFrame).state).position -= 301240963) - 1] =
						-335745649 * ((IntFieldOps) ((EntityHolder) sourceEntity).definition).stackId;
			}
		} catch (RuntimeException e) {
			// Any failure, including the division in guard, is rethrown with the arguments
			// appended. stackFrame is reported only as null or non-null.
			throw ErrorWrapper.wrap(
					e,
					new StringBuilder().append(messages[2])
							.append(unusedArg).append(',')
							.append(stackFrame != null ? messages[1] : messages[0])
							.append(')').toString());
		}
	}
	
}
