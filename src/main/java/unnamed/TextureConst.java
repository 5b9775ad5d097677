package unnamed;

final class TextureConst {
	// The format of the procedural tiles' two-byte texels, under the names that TerrainTextures and
	// TileTextureSet use.
	static CacheBase tileFormat = TextureFormat.luminanceAlpha;
	/**
	 * CLAMP takes the same object as tileFormat when the class loads. Reassigning one does not
	 * change the other.
	 */
	static CacheBase CLAMP = tileFormat;
}
