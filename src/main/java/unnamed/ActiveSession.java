package unnamed;

final class ActiveSession {
	// Holds the object whose state ScriptOps3.readFlag tests; nothing shows what sets it.
	static CacheBase holder;
}
