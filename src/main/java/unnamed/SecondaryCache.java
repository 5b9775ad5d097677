package unnamed;

/** A cache table that StateReset.resetAll clears when a session is left. */
final class SecondaryCache {
	static CacheBase table = CacheTables.createTable(new Node(0), 64);
}
