package unnamed;

final class ValueStore {

	/** The value that the node's keyed parameter table holds under index, or null. */
	static final Object get(int index, CacheBase node, int dummy) {
		// A missing table and a missing index both give null.
		if (((KeyedTable) node).entries == null) {
			return null;
		}
		TableEntry entry = (TableEntry) CacheTables.findEntry((CacheBase) ((KeyedTable) node).entries, index);
		return entry == null ? null : ((Cursor2) entry.value).value;
	}
}
