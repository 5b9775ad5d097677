package unnamed;

final class KeyRegistry {

	// Keeps the key in the state that the caller has just made sure of; nothing reads it back yet.
	static final void register(CacheBase node, int key) {
		((Counter2) ((Cursor2) node).state).index = key;
	}
}
