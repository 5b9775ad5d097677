package unnamed;

/** The configs of each kind, by id: SessionState.readEntity picks one by the index it reads. */
final class Lookups {
	static CacheBase[][] tables = new CacheBase[1][];

	static final CacheBase[] lookup(int kind) {
		// Only kind 0 exists, and other kinds throw; its row stays null until something fills it.
		return tables[kind];
	}
}
