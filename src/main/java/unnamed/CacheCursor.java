/*
 * Both methods lazily create the table's current node as a Key, attach a new Listing as its
 * iteration node, and store the stamp, scaled, in that Key's bits. They then return the same
 * table.
 */
package unnamed;

final class CacheCursor {
	static final CacheBase initWithStamp(CacheBase table, long stamp) {
		ensureCursor(table);

		((EntityHolder) table).iterNode = new Listing(table);
		((Key) ((NodeCursor) table).currentNode).bits = stamp * -8842471166229293623L;
		return table;
	}

	/**
	 * Same as initWithStamp.
	 */
	static final CacheBase withKeyAndStamp(CacheBase table, long stamp) {
		ensureCursor(table);

		((EntityHolder) table).iterNode = new Listing(table);
		((Key) ((NodeCursor) table).currentNode).bits = stamp * -8842471166229293623L;
		return table;
	}

	private static final void ensureCursor(CacheBase table) {
		if (((NodeCursor) table).currentNode == null) {
			((NodeCursor) table).currentNode = new Key(-18);
		}
	}
}
