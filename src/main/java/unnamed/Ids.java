package unnamed;

final class Ids {
	static boolean enabled;
	// The store whose definitions ScriptOps.pushString pushes the text of; nothing shows what sets it.
	static CacheBase source;
}
