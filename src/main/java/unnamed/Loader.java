package unnamed;

final class Loader {

	// StateReset.resetAll clears the ground entity's load; nothing shows what it holds.
	static final void clear(int check, CacheBase entity) {
	}
}
