package unnamed;

/** A keyed table's entry that holds a node. */
final class TableEntry extends LinkedNode {
	CacheBase value;

	/**
	 * The reference is kept as given, and null is not rejected.
	 */
	TableEntry(CacheBase value) {
		this.value = value;
	}
}
