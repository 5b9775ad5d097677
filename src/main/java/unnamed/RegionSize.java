package unnamed;

final class RegionSize {

	// ContextState.computeLayout clamps a local x below the scene's width; nothing shows where it is kept.
	static final int getWidth(CacheBase scene, int guard) {
		return 0;
	}
}
