/*
 * Clears state on a node's linked child, and also on its pending partner when that node's flags
 * ask for it, counting each reset. Static initialisation decodes three message fragments and
 * builds the shared cache nodes. Any RuntimeException during a reset, a failed cast included, is
 * rethrown through ErrorWrapper with a message built from those fragments and the key.
 */
package unnamed;

final class SessionResetter {

	static CacheBase rootNode;
	static int resetCount;
	static short[][] tileTable;
	static SizedBuffer sizedBuffer;
	static CacheBase secondaryNode;
	static CacheBase fallbackNode;
	private static final String[] strings;

	static {
		String[] parts = new String[3];
		String raw0 = "";
		// Each raw string is reversed before it is decoded.
		parts[0] = decodeString(decodeChars(new StringBuilder(raw0).reverse().toString()));
		String raw1 = "";
		parts[1] = decodeString(decodeChars(new StringBuilder(raw1).reverse().toString()));
		String raw2 = "";
		parts[2] = decodeString(decodeChars(new StringBuilder(raw2).reverse().toString()));
		strings = parts;
		rootNode = Factory.create(new EntityHolder(55), (byte) -104, 52, 9);
		sizedBuffer = new SizedBuffer(19, 2);
		secondaryNode = Factory.create(new Cursor2(-20), 53, false);
	}

	/**
	 * A one-character string gets an extra XOR with 0x30.
	 */
	private static char[] decodeChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x30;
		}
		return chars;
	}

	static final void resetState(int key, CacheBase node) {
		try {
			// Only the expected caller key triggers the reset.
			if (key != -24809) {
				return;
			}
			resetCount++;
			// child must be an instance of every type it is cast to below; if it is not, the
			// ClassCastException is caught and wrapped.
			CacheBase child = (CacheBase)((Entity)node).link;
			((ArrayFrame)child).pending = null;
			((Flags)((Entity)child).link).active = false;
			((Stats)((EntityHolder)child).stats).level = 0;
			((Cursor2)child).parent = null;
			// The partner read from node.pending gets the same four fields cleared.
			if (((Flagged)((Registry3)node).flags).resetAll) {
				CacheBase other = (CacheBase)((ArrayFrame)node).pending;
				((Flags)((Entity)other).link).active = false;
				((Stats)((EntityHolder)other).stats).level = 0;
				((Cursor2)other).parent = null;
				((ArrayFrame)other).pending = null;
			}
		} catch (RuntimeException e) {
			StringBuilder builder;
			String s;
			check: {
				try {
					// The message is fragment 0, the key, a comma, then fragment 2 when node is
					// non-null or fragment 1 when it is null, and finally a closing parenthesis.
					builder = new StringBuilder().append(strings[0]).append(key).append(',');
					if (node != null) {
						s = strings[2];
						break check;
					}
				} catch (RuntimeException e1) {
					throw e1;
				}
				s = strings[1];
			}
			throw ErrorWrapper.wrap(e, builder.append(s).append(')').toString());
		}
	}

	/**
	 * Uses the same position-keyed XOR scheme as the other classes, with its own five keys.
	 */
	private static String decodeString(char[] cs) {
		int length = cs.length;
		char[] buf = cs;
		for (int i = 0; (length = length) > i; ++i) {
			char[] cur = buf;
			int idx = i;
			char c = cur[idx];
			int key;
			switch (i % 5) {
			case 0:
				key = 25;
				break;
			case 1:
				key = 27;
				break;
			case 2:
				key = 68;
				break;
			case 3:
				key = 59;
				break;
			default:
				key = 48;
				break;
			}
			cur[idx] = (char)(c ^ key);
		}
		return new String(buf).intern();
	}
}
