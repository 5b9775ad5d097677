package unnamed;

/**
 * codes is a hidden constant table (see Config3), read by the error texts; all 0.
 */
final class ScreenRoot {
	static CacheBase i;
	static final int[] codes = new int[5];
	// How many entries ScriptHandlers.buildVertexArrays fills; nothing shows where it is set.
	static int entryCount;
}
