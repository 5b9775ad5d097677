package unnamed;

final class RegionLookup {

	// ContextState.computeLayout reads the base tile of the region that this returns for the scene; nothing shows
	// where the region comes from.
	static final CacheBase getRegion(CacheBase scene, byte guard) {
		return null;
	}
}
