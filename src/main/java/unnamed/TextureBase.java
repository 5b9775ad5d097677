package unnamed;

/**
 * A texture of the OpenGL toolkit with GLSL programs (GlContext), as its resources are used: start
 * binds it for drawing, applyState picks its filter (SentinelPair.FIRST nearest, SECOND linear) and
 * release hands it back to the toolkit.
 */
abstract class TextureBase extends Image2 implements FrameListener {

	TextureBase(Context context, int target, CacheBase format, CacheBase type, int pixelCount, boolean mipmapped) {
		super(context, target, format, type, pixelCount, mipmapped);
	}

	@Override
	public void start() {
		context.bindTexture(this);
	}

	@Override
	public void applyState(SentinelPair state) {
		// Only SECOND enables. FIRST and every other value disable.
		setEnabled(state == SentinelPair.SECOND);
	}

	@Override
	public void release() {
		// 0 means no texture. Zeroing id makes a second release skip the toolkit.
		if (id != 0)
			context.releaseTexture(id);
		id = 0;
	}

	// A texture of this toolkit is never lost.
	public boolean isValid() {
		return true;
	}

	// The toolkit's textures may hold alpha.
	public boolean isOpaque() {
		return false;
	}

	// Builds the smaller levels from level 0.
	final void updateMipmaps() {
		// Must come first, since the mipmap call names target rather than an id.
		context.register(this);
		jaggl.OpenGL.glGenerateMipmapEXT(target);
	}
}
