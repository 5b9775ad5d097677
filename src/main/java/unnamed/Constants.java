package unnamed;

final class Constants {
	static CacheBase defaultEntry;
	// The format of TerrainTextures' four-byte normal-map texels.
	static CacheBase normalMapFormat = new CacheBase();
}
