/*
 * Holds one script instruction handler, execute, along with its message strings, a key value and a
 * sentinel built at class load. execute pops a node id and pushes two 14-bit fields taken from
 * that node's count, or two zeros when no node matches.
 */
package unnamed;

final class ScriptOps2 {

	static int callCount;
	static int key;
	static CacheBase sentinel;
	
	static {
		String[] ss = new String[3];
		String s = "";
		ss[0] = decodeChars(toXorChars(new StringBuilder(s).reverse().toString()));
		String s1 = "";
		ss[1] = decodeChars(toXorChars(new StringBuilder(s1).reverse().toString()));
		String s2 = "";
		ss[2] = decodeChars(toXorChars(new StringBuilder(s2).reverse().toString()));
		strings = ss;
		key = -56376506;
		sentinel = Factory.create(new Cursor2(-20), 615, false);
	}
	
	static final void execute(CacheBase ctx, byte op) {
		try {
			callCount++;
			// The id is popped before the op check, so any op other than 100 still consumes it and
			// pushes nothing.
			int v = ((int[]) ((Container) ctx).stack)[-674876459 * (((Cursor3) ((Cursor2) ctx).cursor).position -= -301240963)];
			if (op != 100)
				return;
				
			CacheBase hov = SceneRenderer.findNodeById(v);
			// Java masks an int shift to its low five bits, so this shift acts as 14. A product of
			// count and multiplier equal to 1064965 pushes 65 and then 5.
			if (hov != null) {
				((int[]) ((Container) ctx).stack)[-1 + (((Cursor3) ((Cursor2) ctx).cursor).position -= 301240963) * -674876459] = (((Counter2) ((EntityHolder) hov).link).count) * 226751545 >> -1385954034 & 0x3fff;
				((int[]) ((Container) ctx).stack)[(((Cursor3) ((Cursor2) ctx).cursor).position -= 301240963) * -674876459 - 1] = 0x3fff & 226751545 * (((Counter2) ((EntityHolder) hov).link).count);
			} else {
				((int[]) ((Container) ctx).stack)[-1 + (((Cursor3) ((Cursor2) ctx).cursor).position -= 301240963) * -674876459] = 0;
				((int[]) ((Container) ctx).stack)[-674876459 * (((Cursor3) ((Cursor2) ctx).cursor).position -= 301240963) - 1] = 0;
			}
		} catch (RuntimeException t) {
			throw ErrorWrapper.wrap(t, ("" + strings[2]) + ((ctx != null) ? strings[1] : strings[0]) + ',' + op + ')');
		}
	}

	private static final String[] strings;

	/**
	 * Uses the same scheme as in ScriptHandlers with its own five-key cycle; toXorChars first XORs
	 * a single-char input with '9'.
	 */
	private static String decodeChars(char[] bytes) {
		char temp[] = bytes;
		int ptr = 0;
		for (int end = bytes.length; end > ptr; ptr++) {
			char c = temp[ptr];
			int key;
			switch (ptr % 5) {
			case 0:
				key = 75;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 94;
				break;
			case 3:
				key = 71;
				break;
			default:
				key = 57;
			}
			temp[ptr] = (char) (c ^ key);
		}

		return new String(temp).intern();
	}

	private static char[] toXorChars(String text) {
		char[] ca = text.toCharArray();
		if (ca.length == 1)
			ca[0] = (char) (ca[0] ^ '9');
		return ca;
	}
}
