package unnamed;

/**
 * The pixel formats of textures: each holds, as its Counter2's count, the bytes of one pixel, which
 * Texture2d reads and the OpenGL toolkits map to the binding's formats (Context.pixelFormat). depth
 * is the format of depth buffers.
 */
final class TextureFormat {
	static CacheBase alpha = format(1);
	static CacheBase rgb = format(3);
	static CacheBase rgba = format(4);
	static CacheBase depth = format(1);

	private static CacheBase format(int bytesPerPixel) {
		EntityHolder format = new EntityHolder(55);
		Counter2 pixel = new Counter2(-67);
		pixel.count = bytesPerPixel * -2036191343;
		format.value = pixel;
		return format;
	}
}
