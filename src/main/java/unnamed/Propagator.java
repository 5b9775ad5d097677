package unnamed;

final class Propagator {

	// StateHelper passes a component's changed index on from here; nothing shows to what.
	static final void propagate(CacheBase component, int guard) {
	}
}
