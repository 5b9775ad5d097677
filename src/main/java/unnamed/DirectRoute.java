package unnamed;

final class DirectRoute {

	// ObjectStore.refreshView computes a direct route; nothing shows how.
	static final CacheBase compute(int a, int check, int shift, int b, int bounds) {
		// Returns null for every input, so callers must allow for no route.
		return null;
	}
}
