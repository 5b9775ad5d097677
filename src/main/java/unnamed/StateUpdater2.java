/*
 * Stack operations on a node. Each method adjusts the node's Cursor3 position and reads or writes
 * its int stack at an index derived from that position. The methods also clear the static
 * currentNode on some argument values. Failures are rethrown through ErrorWrapper with a summary
 * of the arguments.
 */
package unnamed;

final class StateUpdater2 {
	static int callCount = 0;
	static CacheBase
	    currentNode;
	static int updateCount = 0;
	static int resetCount = 0;
	/**
	 * Five message prefixes, built at class load by prepareChars and then xorDecrypt, used only in
	 * error messages.
	 */
	private static final String[] strings = new String[]{ xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())) };
	
	/* XORs each character with a key that cycles every five positions. */
	private static String xorDecrypt(final char[] chars) {
		int index = 0;
		final int length = chars.length;
		while (length > index) {
			chars[index] = (char)(chars[index]
					      ^ (index % 5 == 0 ? 123
						 : (index % 5 == 1 ? 76
						    : (index % 5 == 2 ? 6
						       : (index % 5 == 3 ? 9
							  : 120)))));
			index++;
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareChars(final String s) {
		final char[] cs = s.toCharArray();
		// A one-character string gets an extra XOR with 0x78 before the cycling pass.
		if (cs.length == 1) {
			cs[0] ^= 0x78;
		}
		return cs;
	}
	
	/* Pops an id, resolves it and pushes the length of its data (0 if none). */
	final static void storeLength
	    (CacheBase node, int guard) {
		try {
			callCount++;
			// The id is read at the index derived after the first position adjustment. The result
			// is later written one below the index derived after the opposite adjustment.
			int id
			    = (((int[]) ((Container) node).stack)
			       [-674876459 * (((Cursor3) ((Cursor2) node).state)
				    .position -= -301240963)]);
			// Any guard other than -510839205 clears currentNode. Resolving still goes ahead.
			if (guard != -510839205) {
				currentNode = null;
			}
			CacheBase obj
			    = (Config3.resolve
			       (guard + 510808683,
				ImageEncoder.current, id));
			// A resolved object without data pushes 0 and returns early, so the length read below
			// never sees null.
			if (null == ((ArrayFrame) obj).data) {
				((int[]) ((Container) node).stack)
				    [-1 + -674876459
				       * (((Cursor3) ((Cursor2) node).state)
					     .position -= 301240963)]
				    = 0;
				return;
			}
			((int[]) ((Container) node).stack)
			    [-674876459
			       * (((Cursor3) ((Cursor2) node).state).position
				 -= 301240963) - 1]
			    = ((int[]) ((ArrayFrame) obj).data).length;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[4]
					      + (node != null ? strings[1]
						 : strings[0])
					      + ',' + guard + ')'));
		}
	}
	
	final static void storeGlobal(byte value, CacheBase node) {
		try {
			resetCount++;
			((int[]) ((Container) node).stack)
			    [(((Cursor3) ((Cursor2) node).state).position
			      -= 301240963) * -674876459 - 1]
			    = 1949056747 * GlobalState.value;
			// Any value above -112 also clears currentNode.
			if (value > -112)
			    currentNode = null;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[3] + value + ','
					      + (node != null ? strings[1]
						 : strings[0])
					      + ')'));
		}
	}
	
	final static void refreshState
	    (CacheBase node, byte value) {
		final int[] aa = Config3.constants;
		try {
			// Nothing happens unless value equals aa[177]. In that case updateCount rises even
			// when the counter is not reset.
			if (value == aa[177]) {
				// The reset fires when the scaled counter is below 1, or when the aa[198] bound
				// test holds.
				if (-510839205 * ((Counter2) ((Cursor2) node).state).value < 1
				    || ((aa[198]
					 > (~(-510839205 * ((Counter2) ((Cursor2)
						    node).state).value))))) {
					((Counter2) ((Cursor2) node).state)
					    .value
					    = ((((StateConfig) ((Cursor2)
						 (NodeLookup.lookup
						    ((CacheBase)
						     ((EntityHolder) node).payload,
						     false)
						    )).state).enabled)
					       ? 294193619 * 3
					       : 294193619 * 2);
				}
				updateCount++;
			}
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[2]
					      + (node != null ? strings[1]
						 : strings[0])
					      + (char) aa[3] + value
					      + (char) aa[4]));
		}
	}
}
