package unnamed;

import jaggl.OpenGL;

/**
 * A texture of an OpenGL toolkit: its target (such as 3553, GL_TEXTURE_2D), id, pixel format and
 * data type. It is bound through the toolkit before each upload and for drawing.
 */
abstract class Image2 {
	/**
	 * One scratch slot for glGenTextures, shared by every texture made.
	 */
	private static final int[] ids = new int[1];
	Context context;
	int target;
	int id;
	CacheBase format;
	CacheBase type;
	int pixelCount;
	boolean mipmapped;

	Image2(Context context, int target, CacheBase format, CacheBase type, int pixelCount, boolean mipmapped) {
		this.context = context;
		this.target = target;
		this.format = format;
		this.type = type;
		this.pixelCount = pixelCount;
		this.mipmapped = mipmapped;
		OpenGL.glGenTextures(1, ids, 0);
		// The id is copied out at once, since the next texture made writes the same slot.
		id = ids[0];
	}

	// Deletes the texture; it is not drawn again.
	void release() {
		// An id of 0 marks a released texture, so a second release does nothing.
		if (id != 0) {
			context.releaseTexture(id);
			id = 0;
		}
	}

	// Once its pixels are drawn in: the smaller levels built from level 0, and sampled smoothly.
	final void finish() {
		// register comes first, since mipmap generation and the filters act on the texture bound
		// to target.
		context.register(this);
		OpenGL.glGenerateMipmapEXT(target);
		mipmapped = true;
		// mipmapped is set just before this, so the minifying filter takes its mipmap form.
		markReady(true);
	}

	final void setMipmapped(boolean mipmapped) {
		// This sets only the flag; the filter changes at the next setEnabled.
		this.mipmapped = mipmapped;
	}

	// Once the pixels are in: the filter that drawing samples with.
	final void markReady(boolean smooth) {
		setEnabled(smooth);
	}

	// Smooth sampling is linear (between mipmap levels too where there are any), else nearest.
	void setEnabled(boolean smooth) {
		context.register(this);
		OpenGL.glTexParameteri(target, 10241, smooth ? (mipmapped ? 9987 : 9729) : 9728);
		OpenGL.glTexParameteri(target, 10240, smooth ? 9729 : 9728);
	}

	// Uploads level 0 of a mipmapped texture; the binding builds the smaller levels from it.
	final void allocate(int target, int internalFormat, int width, int height, CacheBase pixelFormat, float[] pixels) {
		OpenGL.glTexParameteri(target, 33169, 1);
		OpenGL.glTexImage2Df(target, 0, internalFormat, width, height, 0, Context.pixelFormat(pixelFormat), 5126, pixels, 0);
	}

	final void allocate(int target, int internalFormat, int width, int height, CacheBase pixelFormat, byte[] pixels) {
		OpenGL.glTexParameteri(target, 33169, 1);
		OpenGL.glTexImage2Dub(target, 0, internalFormat, width, height, 0, Context.pixelFormat(pixelFormat), 5121, pixels, 0);
	}

	final void allocate(int target, int internalFormat, int width, int height, int pixelFormat, int pixelType, int[] pixels) {
		OpenGL.glTexParameteri(target, 33169, 1);
		OpenGL.glTexImage2Di(target, 0, internalFormat, width, height, 0, pixelFormat, pixelType, pixels, 0);
	}
}
