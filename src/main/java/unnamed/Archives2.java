package unnamed;

/** The archive stores that the program reads its data from; nothing in the build loads one from disk yet. */
final class Archives2 {
	/**
	 * Starts null, as a static reference does. Readers must allow for that.
	 */
	static CacheBase MODELS;
}
