package unnamed;

final class Hooks {
	// Called for a force field that is still in the scene; what it refreshes, nothing shows.
	static final void dispatch(int dummy, CacheBase field) {
	}
}
