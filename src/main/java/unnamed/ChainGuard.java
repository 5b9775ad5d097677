/*
 * Guards and loader with shared counters. acquireNode and pinNode check a node, then return it
 * only when guard is 3 or more. loadOrRetry checks an index against a node's count while holding
 * the lock on the node's data, then asks ResourceLoader.load twice. Every method rethrows a
 * runtime failure through ErrorWrapper with a message built from its arguments.
 */
package unnamed;

final class ChainGuard {
	static int successCount = 0;
	static int lookupCount = 0;
	/**
	 * Four message prefixes, each built once at class load by prepareChars and then xorDecrypt.
	 * They are used only in the ErrorWrapper messages below.
	 */
	private static final String[] strings = new String[]{ xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())), xorDecrypt(prepareChars(new StringBuilder("").reverse().toString())) };
	
	/* XORs each character with a key that cycles every five positions. */
	private static String xorDecrypt(final char[] chars) {
		int index = 0;
		final int length = chars.length;
		while (length > index) {
			chars[index] = (char)(chars[index]
					      ^ (index % 5 == 0 ? 15
						 : (index % 5 == 1 ? 29
						    : (index % 5 == 2 ? 25
						       : (index % 5 == 3 ? 41
							  : 68)))));
			index++;
		}
		return new String(chars).intern();
	}
	
	private static char[] prepareChars(final String s) {
		final char[] cs = s.toCharArray();
		// A one-character string gets an extra XOR with 0x44 before the cycling pass.
		if (cs.length == 1) {
			cs[0] ^= 0x44;
		}
		return cs;
	}
	
	final static CacheBase acquireNode
	    (final int guard, final CacheBase node) {
		try {
			Validator2.validate((byte) 118, node);
			// Validation runs before the guard test, so a low guard still throws on a bad node.
			// Guards below 3 return null and leave successCount unchanged.
			if (guard < 3) {
				return null;
			}
			successCount++;
			return node;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[3] + guard + ','
					      + (node != null ? strings[1]
						 : strings[2])
					      + ')'));
		}
	}
	
	final static boolean loadOrRetry
	    (final int mode, final boolean option, final int index,
	     final byte[] data, final CacheBase spriteType) {
		final int[] aa = Config3.constants;
		try {
			lookupCount++;
			// The bounds check and both load attempts run under one lock on the node's data.
			synchronized (((ArrayFrame) spriteType).data) {
				// ~index > -1 holds only for index < 0. The second test holds when index is
				// greater than the scaled count, so an index equal to it passes.
				if (~index > -1
				    || (~(((Config2) ((Cursor2) spriteType)
				    .state).count * -1458821185) > ~index)) {
					throw new IllegalArgumentException();
				}
				boolean loaded
				    = (ResourceLoader.load
				       (index, mode, spriteType, aa[167], option, data));
				if (loaded) {
					return loaded;
				}
				// The second attempt runs only when the first fails. It uses the aa[64] constant
				// and always passes false in place of the caller's option.
				loaded
				    = (ResourceLoader.load
				       (index, mode, spriteType, aa[64], false,
					data));
				return loaded;
			}
		} catch (RuntimeException runtimeexception) {
			// Arrays and nodes appear in the message only as strings[1] when non-null or
			// strings[2] when null.
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[0] + mode + (char) aa[3]
					      + option + (char) aa[3] + index
					      + (char) aa[3]
					      + (data != null ? strings[1]
						 : strings[2])
					      + (char) aa[3]
					      + (spriteType != null
						 ? strings[1] : strings[2])
					      + (char) aa[4]));
		}
	}
	
	final static CacheBase pinNode
	    (final int guard, final CacheBase node) {
		try {
			// Same flow as acquireNode, but the check goes through Checker instead of Validator2.
			Checker.check((byte) 118, node);
			if (guard < 3) {
				return null;
			}
			successCount++;
			return node;
		} catch (RuntimeException runtimeexception) {
			throw ErrorWrapper.wrap(runtimeexception,
					     (strings[3] + guard + ','
					      + (node != null ? strings[1]
						 : strings[2])
					      + ')'));
		}
	}
}
