package unnamed;

final class Constants {
	// The format of TerrainTextures' four-byte normal-map texels.
	static CacheBase normalMapFormat = TextureFormat.rgba;
	// The format of the bloom's textures.
	static CacheBase DEFAULT_TEXTURE_FORMAT = TextureFormat.rgb;
}
