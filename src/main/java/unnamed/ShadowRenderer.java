package unnamed;

// The depth buffer that DepthRasterizer draws into: tilesWide ints per row, tilesHigh rows.
final class ShadowRenderer {
	/**
	 * The entry for x, y sits at y * tilesWide + x.
	 */
	int[] depthBuffer;
	int tilesWide;
	int tilesHigh;
}
