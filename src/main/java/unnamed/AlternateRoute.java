package unnamed;

final class AlternateRoute {

	// ObjectStore.refreshView computes the other route; nothing shows how.
	static final CacheBase compute(int a, int b, int c, int bounds, int shift, int check) {
		// Callers get null whatever the arguments, so they must handle having no route.
		return null;
	}
}
