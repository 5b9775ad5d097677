package unnamed;

final class RouteApplier {

	// ObjectStore.refreshView applies the route it computes; nothing shows what a route moves.
	static final boolean apply(CacheBase route, int check, int bounds, boolean flag, int shift) {
		return false;
	}
}
