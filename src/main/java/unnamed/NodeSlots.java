package unnamed;

/** Node slots that StateReset.resetAll empties when a session is left; nothing fills them yet. */
final class NodeSlots {
	/**
	 * Zero length, so emptying it touches nothing until it is replaced.
	 */
	static CacheBase[] slots = new CacheBase[0];
}
