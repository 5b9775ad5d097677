package unnamed;

/**
 * holder starts null, as a static reference does, so readers must allow for that.
 */
final class ActiveScope {
	// Holds the object whose state ScriptOps3.loadFlag tests; nothing shows what sets it.
	static CacheBase holder;
}
