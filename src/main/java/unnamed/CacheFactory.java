/*
 * Both helpers return the node passed in; create also allocates the work arrays of a bzip2
 * decoder, sized to the format's limits of six coding tables of 258 symbols and 18002 selectors.
 */
package unnamed;

final class CacheFactory {

	static final CacheBase getPropertyBase(CacheBase node, int id, boolean flag) {
		return node;
	}

	/** Fills Bzip2Decoder's state: its tables, the run byte holder and the object that holds its counters. */
	static final CacheBase create(boolean flag, CacheBase state) {
		((EntityHolder) state).data = new Config(-100);
		((ArrayFrame) state).counterState = new Counter();
		((Holder) state).inUse16 = new boolean[16];
		((Entity) state).inUse256 = new boolean[256];
		((SymbolMap) state).seqToUnseq = new byte[256];
		((SelectorMtfHolder) state).selectorMtf = new byte[18002];
		((SelectorTable) state).selectors = new byte[18002];
		((CodeTables) state).codeLengths = new byte[6][258];
		((Registry3) state).limit = new int[6][258];
		((ShaderTable) state).base = new int[6][258];
		((ResourceRef) state).perm = new int[6][258];
		((MinLengths) state).minLengths = new int[6];
		((Container) state).counts = new int[256];
		((CellWorld) state).mtf = new byte[4096];
		((Snapshot) state).mtfBase = new int[16];
		((Cursor2) state).cftab = new int[257];
		// One object is cast to every type above, so its class must extend them all, or a
		// ClassCastException stops create part-way.
		return state;
	}
}
