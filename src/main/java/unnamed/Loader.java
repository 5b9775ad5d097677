package unnamed;

final class Loader {

	// StateReset.resetAll clears the ground entity's load; nothing shows what it holds.
	static final void clear(int check, CacheBase entity) {
	}

	// ScriptOps.applyState loads the fallback target here; nothing shows what is loaded.
	static final void load(CacheBase target, byte check) {
	}
}
