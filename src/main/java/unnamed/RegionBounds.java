package unnamed;

final class RegionBounds {

	// ContextState.computeLayout clamps a local y below the scene's height; nothing shows where it is kept.
	static final int getHeight(int guard, CacheBase scene) {
		return 0;
	}
}
