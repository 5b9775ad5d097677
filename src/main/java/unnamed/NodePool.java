package unnamed;

final class NodePool {

	/** The node that the pool's keyed table holds under key, or null. */
	static final CacheBase lookup(CacheBase pool, int dummy, int key) {
		TableEntry entry = (TableEntry) CacheTables.findEntry(pool, key);
		// A key absent from the table gives null.
		return entry == null ? null : entry.value;
	}
}
