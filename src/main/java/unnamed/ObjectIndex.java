package unnamed;

/** The table of object entries by key that the walk-to actions look their targets up in. */
final class ObjectIndex {
	static CacheBase table;
}
