package unnamed;

// The session whose state the script op ResourceLookup.writeSample reads.
final class Session {
	/**
	 * Static, so every caller shares this one state.
	 */
	static Object state;
	// Cleared by Scripts.stripTags for a frame of one kind; nothing shows what sets it.
	static CacheBase active;
}
