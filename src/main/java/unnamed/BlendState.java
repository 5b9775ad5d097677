package unnamed;

/**
 * The data types of vertex attributes: each holds the byte size of one of its units, which Category
 * multiplies by its slot count; unsignedByte is the one-byte type of texture data.
 */
final class BlendState {
	/**
	 * dataType and layout read no static fields. That lets them run while the class is still
	 * initializing.
	 */
	static CacheBase standardType = dataType(4);
	static CacheBase compactType = dataType(1);
	/**
	 * A separate object from LAYOUT_DEFAULT even though the contents are the same, so identity
	 * comparisons tell them apart.
	 */
	static CacheBase unsignedByte = layout(7, 1);
	// Half floats, in which the bloom keeps the frame (QuadRenderPass takes the widest type its effects ask).
	static CacheBase DEFAULT = dataType(2);
	/**
	 * Also an object of its own, apart from DEFAULT, although the unit size is the same.
	 */
	static CacheBase unsignedShort = dataType(2);
	// The layouts of texture data, by the kind that D3dDevice.getSurfaceFormatCode reads: bytes, floats.
	static CacheBase LAYOUT_DEFAULT = layout(7, 1);
	/**
	 * Keep both layouts above normal, which copies LAYOUT_DEFAULT. Static fields initialize in
	 * text order, so a layout placed later would still be null.
	 */
	static CacheBase LAYOUT_FLOAT = layout(2, 4);

	private static CacheBase layout(int kind, int unitSize) {
		EntityHolder type = (EntityHolder) dataType(unitSize);
		Cursor2 info = new Cursor2(-20);
		// Stored multiplied. Read it back through the matching factor, never as is.
		info.code = kind * 1291886651;
		type.info = info;
		return type;
	}
	// The layout of byte texels, in which TerrainTextures asks for its tile textures.
	static CacheBase normal = LAYOUT_DEFAULT;

	private static CacheBase dataType(int unitSize) {
		EntityHolder type = new EntityHolder(55);
		Counter2 unit = new Counter2(-67);
		// The unit size is stored multiplied as well. Category must read it through the matching
		// factor.
		unit.unitSize = unitSize * -1084084031;
		type.value = unit;
		return type;
	}
}
