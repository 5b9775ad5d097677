package unnamed;

/**
 * codes is a hidden constant table (see Config3): codes[3] ',' and codes[4] ')' end the error texts' argument
 * lists as other classes write them plainly.
 */
final class ScreenRoot {
	static CacheBase i;
	static final int[] codes = new int[5];
	// How many entries ScriptHandlers.buildVertexArrays fills; nothing shows where it is set.
	static int entryCount;

	static {
		codes[3] = ',';
		codes[4] = ')';
	}
}
