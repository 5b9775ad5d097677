package unnamed;

final class Constants {
	// The format of TerrainTextures' four-byte normal-map texels.
	static CacheBase normalMapFormat = new CacheBase();
}
