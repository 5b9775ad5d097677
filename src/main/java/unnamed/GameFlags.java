package unnamed;

class GameFlags {
	static boolean enabled;

	GameFlags() {
	}

	GameFlags(int dummy) {
	}

	// ArrayStore.computeState hashes the flags that this finds for an object; nothing shows where they are kept.
	static final CacheBase get(GameObject object, boolean create) {
		return null;
	}
}
