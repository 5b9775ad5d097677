package unnamed;

/** The table of npc entries by key that the walk-to actions look their targets up in. */
final class NpcIndex {
	static CacheBase table;
}
