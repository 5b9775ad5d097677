package unnamed;

final class RegionLookup {

	// The scene's region: ContextState.computeLayout reads its base tile from the region's cursor.
	static final CacheBase getRegion(CacheBase scene, byte guard) {
		// Only a LayerHolder scene can be passed; another type throws ClassCastException.
		return (CacheBase) ((LayerHolder) scene).region;
	}
}
