package unnamed;

/**
 * The data types of vertex attributes: each holds the byte size of one of its units, which Category
 * multiplies by its slot count; unsignedByte is the one-byte type of texture data.
 */
final class BlendState {
	static CacheBase standardType = dataType(4);
	static CacheBase compactType = dataType(1);
	static CacheBase unsignedByte = compactType;
	// The type of a sprite that is drawn into (TileSprite).
	static CacheBase DEFAULT = unsignedByte;
	// The one-byte type of byte texels, in which TerrainTextures asks for its tile textures.
	static CacheBase normal = compactType;

	private static CacheBase dataType(int unitSize) {
		EntityHolder type = new EntityHolder(55);
		Counter2 unit = new Counter2(-67);
		unit.unitSize = unitSize * -1084084031;
		type.value = unit;
		return type;
	}
}
