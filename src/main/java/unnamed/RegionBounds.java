package unnamed;

final class RegionBounds {

	// The scene's height in tiles, below which ContextState.computeLayout clamps a local y.
	static final int getHeight(int guard, CacheBase scene) {
		// Only a LayerHolder scene can be passed; another type throws ClassCastException.
		return ((LayerHolder) scene).height;
	}
}
