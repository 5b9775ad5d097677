package unnamed;

final class VarDefinitions {

	/** The definition of the variable id that the keyed table cache holds, or null. */
	static final CacheBase lookup(int id, boolean flag, CacheBase cache) {
		// An absent id gives null, and so does an entry that holds null.
		TableEntry entry = (TableEntry) CacheTables.findEntry(cache, id);
		return entry == null ? null : entry.value;
	}
}
