package unnamed;

// The toolkits that draw through a graphics device: they make textures in the device's formats.
abstract class Context2 extends Canvas {

	// Whether the device can make volume (3D) textures at all.
	boolean supportsVolumeTextures;

	Context2(int dummy) {
		super(dummy);
	}

	abstract boolean supports(CacheBase format, CacheBase dataType);

	abstract RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels);

	abstract RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data);

	abstract boolean supportsVolumeFormat(CacheBase format, CacheBase dataType);

	abstract Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data);
}
