package unnamed;

/** A count that StateReset.resetAll clears. */
final class CacheCounter {
	/**
	 * Static and shared by the whole program. It starts at 0.
	 */
	static int count;
}
