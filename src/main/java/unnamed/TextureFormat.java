package unnamed;

/**
 * The pixel formats of textures: each holds, as its Counter2's count, the bytes of one pixel, which
 * Texture2d reads and the OpenGL toolkits map to the binding's formats (Context.pixelFormat). depth
 * is the format of depth buffers; luminanceAlpha that of the procedural tiles' two-byte texels.
 */
final class TextureFormat {
	static CacheBase alpha = format(1, 4);
	// One byte of brightness a pixel: the light map's chunk textures (TerrainTile).
	static CacheBase luminance = format(1, 2);
	static CacheBase luminanceAlpha = format(2, 3);
	static CacheBase rgb = format(3, 9);
	static CacheBase rgba = format(4, 1);
	static CacheBase depth = format(1, 6);
	// Compressed DXT1 and DXT5 pixels; they decompress to RGBA.
	static CacheBase dxt1 = format(4, 0);
	static CacheBase dxt5 = format(4, 7);

	// kind is the format's code, which the Direct3D toolkit maps to the device's (D3dDevice.getSurfaceFormatCode).
	private static CacheBase format(int bytesPerPixel, int kind) {
		// Each call makes a new holder, so formats are told apart by reference.
		EntityHolder format = new EntityHolder(55);
		Counter2 pixel = new Counter2(-67);
		// Stored multiplied. Texture2d reads the bytes back with * -1010142863.
		pixel.count = bytesPerPixel * -2036191343;
		format.value = pixel;
		Cursor2 info = new Cursor2(-20);
		// The code is stored multiplied as well.
		info.code = kind * -1084812615;
		format.info = info;
		return format;
	}
}
