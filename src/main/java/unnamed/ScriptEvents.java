package unnamed;

final class ScriptEvents {

	// SessionState.readSyncState fires an event when it leaves a table; nothing shows who handles it.
	static final void fire(int event, CacheBase source) {
	}
}
