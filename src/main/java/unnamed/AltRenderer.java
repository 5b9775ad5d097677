package unnamed;

/**
 * Every argument of applyLevels is ignored, so the raster stays as it was.
 */
final class AltRenderer {

	// EntityRenderer applies a row of levels to a layer's raster over a y range; nothing shows how a layer keeps them.
	static final void applyLevels(int[] levels, boolean flag, CacheBase raster, int yRange, int guard) {
	}
}
