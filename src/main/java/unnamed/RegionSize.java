package unnamed;

final class RegionSize {

	// The scene's width in tiles, below which ContextState.computeLayout clamps a local x.
	static final int getWidth(CacheBase scene, int guard) {
		// Only a LayerHolder scene can be passed; another type throws ClassCastException.
		return ((LayerHolder) scene).width;
	}
}
