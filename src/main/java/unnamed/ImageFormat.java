package unnamed;

// The sizes that the Direct3D toolkit names: 16-bit and 24-bit depth (16-bit also the index type of
// IndexBuffer2), and the byte layout of texture data.
final class ImageFormat {
	static final CacheBase BITS16 = BlendState.unsignedShort;
	static final CacheBase BITS24 = TextureFormat.depth;
	static final CacheBase DEFAULT = BlendState.LAYOUT_DEFAULT;
}
