package unnamed;

/**
 * The table is created once when this class loads and is shared by all.
 */
final class DefinitionCache {
	/** The variables' definitions by id; each definition's payload is its VarType. */
	static CacheBase cache = CacheTables.createTable(new Holder(-122), 64);
}
