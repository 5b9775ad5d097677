package unnamed;

/**
 * Tables that stand in for literals the code no longer shows, each sized to the highest index any
 * caller reads. Filled entries, everything else is 0 (a dummy or a guard value that the callee ignores):
 * values[29] 19, the value that other callers of Clock.now pass in plain;
 * values[152] 16 and values[158] 250: PageLoader.collectMatches starts its matches at values[152] and
 * doubles them when full (0 could not grow), and finds nothing once values[158] names have matched (0 would
 * find nothing);
 * values[166] 1, a divisor of Launcher's guard that must not be zero;
 * constants[16] ~1 and constants[23] ~2: FileLoader reads version 0 or 1 of the preferences file with
 * at least one byte before the version and two after it; constants[17] 3 bytes per saved value (a
 * short id and a byte value);
 * constants[42] 1: CacheLookup.getOrLoad loads an entry at depth 0 only;
 * constants[143] 0: FileLoader.loadFile closes the file when its argument is below it;
 * constants[129] 1, a divisor of ContextState.computeLayout's guard that must not be zero;
 * constants[344] 0x3fff: ContextState.computeLayout unpacks a tile coordinate's two 14-bit halves, which
 * ScriptOps2.execute masks with 0x3fff in plain.
 */
final class Config3 {
	/**
	 * A read past index 1595 or 1486 throws ArrayIndexOutOfBoundsException, so grow the sizes
	 * along with any new index.
	 */
	static final int[] values = new int[1596];
	static final int[] constants = new int[1487];
	static final int[] codes = new int[5];

	static {
		values[29] = 19;
		values[152] = 16;
		values[158] = 250;
		values[166] = 1;
		// ~1 is -2 and ~2 is -3. Clip4.constants[16] must keep the same ~1.
		constants[16] = ~1;
		constants[17] = 3;
		constants[23] = ~2;
		constants[42] = 1;
		constants[143] = 0;
		constants[129] = 1;
		constants[344] = 0x3fff;
	}

	// The config that a store (a keyed table) holds under the id, or null (StateUpdater2.storeLength, StringTable).
	static final CacheBase resolve(int guard, CacheBase store, int id) {
		// The guard goes in the middle, because NodePool.lookup takes store, guard, id.
		return NodePool.lookup(store, guard, id);
	}

	// Called on an emitter that EntityPool keeps or starts; what it attaches, nothing shows.
	static final void attach(CacheBase emitter, int dummy) {
	}
}
