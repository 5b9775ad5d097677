package unnamed;

final class Constants {
	static CacheBase defaultEntry;
	// The format of TerrainTextures' four-byte normal-map texels.
	static CacheBase normalMapFormat = TextureFormat.rgba;
	// The format of the bloom's textures.
	static CacheBase DEFAULT_TEXTURE_FORMAT = TextureFormat.rgb;
	// The format of a drawn-into sprite asked for in its alternate format (TileSprite); which format that
	// is is not shown: three bytes, without alpha.
	static CacheBase ALTERNATE_FORMAT = TextureFormat.rgb;
	// The format of RenderQueue's targets; which it is is not shown: four bytes, as QuadRenderPass keeps
	// the frame in.
	static CacheBase targetFormat = TextureFormat.rgba;
	// The value ScriptInterpreter.invokeNative pushes after a call; nothing shows what sets it.
	static int value;
}
