package unnamed;

/** The table of player entries by key that the walk-to actions look their targets up in. */
final class PlayerIndex {
	static CacheBase table;
}
