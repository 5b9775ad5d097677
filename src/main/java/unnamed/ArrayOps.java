package unnamed;

final class ArrayOps {

	// The definition that a store (a keyed table) holds under the id, or null (ScriptOps.pushString).
	static final CacheBase get(int id, CacheBase store, byte guard) {
		// NodePool.lookup takes its arguments in the order store, guard, id, not in this method's
		// order.
		return NodePool.lookup(store, guard, id);
	}
}
