package unnamed;

/**
 * The pixel formats of texture data: each holds its kind (the code that D3dDevice.getSurfaceFormatCode
 * maps to a device format) and its number of components per pixel. RGBA is the ARGB int of the
 * toolkits; DXT1 and DXT5 are block compressed (8 and 16 bytes a block of four by four pixels).
 */
final class PixelLayouts {
	static final CacheBase RGBA = format(1, 4);
	static final CacheBase DXT1 = format(0, 1);
	static final CacheBase DXT5 = format(7, 1);

	// A format or data type of the kind (stored as D3dDevice reads it) with count components.
	static CacheBase format(int kind, int count) {
		EntityHolder format = new EntityHolder(55);
		Cursor2 info = new Cursor2(-20);
		info.code = kind * -1084812615;
		format.info = info;
		Counter2 components = new Counter2(-67);
		components.count = count * -2036191343;
		format.entity = components;
		return format;
	}
}
