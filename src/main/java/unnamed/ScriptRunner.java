package unnamed;

final class ScriptRunner {

	// The script engine comes with the script part; there is nothing more to do yet.
	static final void run(CacheBase script, CacheBase entry, byte check, GameObject state) {
	}
}
