package unnamed;

final class CacheGroup {

	// ScriptCommands keeps the caches of a group by their definitions' index; nothing shows which caches a group has.
	static final CacheBase[] getCaches(int group) {
		// An empty array, not null, so callers can loop without a check.
		return new CacheBase[0];
	}
}
