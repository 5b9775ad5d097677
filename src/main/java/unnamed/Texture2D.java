/*
 * Wraps a rectangle texture (target 34037) of fixed width and height, created from int, byte or
 * float pixels or left with uninitialised storage, and updated in part by drawInts and drawBytes.
 * Each upload first binds the texture through the context and sets the unpack row length (3314) to
 * the caller's stride, restoring 0 afterwards. Byte uploads also lower unpack alignment (3317) to
 * 1 and restore 4. drawPixels reads the whole level back and copies rows out; because coordinates
 * are not normalised, scaleX and scaleY return their input.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture2D extends TextureBase implements IndexedLookup {
	
	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final void start() {
		super.start();
	}

	int width;
	int height;

	@Override
	public final void drawInts(int x, int y, int w, int h, int[] pixels, int offset, int stride) {
		// Stride 0 means tightly packed rows.
		if (stride == 0) {
			stride = w;
		}

		context.bindTexture(this);
		// Row length is set only for padded rows and reset to 0 afterwards, so later uploads read
		// rows at their own width.
		if (w != stride) {
			OpenGL.glPixelStorei(3314, stride);
		}
		OpenGL.glTexSubImage2Di(target, 0, x, y, w, h, 32993, context.intType, pixels, offset);
		if (w != stride) {
			OpenGL.glPixelStorei(3314, 0);
		}
	}

	@Override
	public final void release() {
		super.release();
	}

	Texture2D(GlContext device, int width, int height, int[] pixels, int offset, int stride) {
		super(device, 34037, TextureFormat.rgba, BlendState.unsignedByte, width * height, false);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Di(target, 0, 6408, this.width, this.height, 0, 32993, context.intType, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	// A rectangle texture does not repeat.
	@Override
	public final boolean supportsRepeat() {
		return false;
	}

	@Override
	public final boolean isValid() {
		return super.isValid();
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final void applyState(SentinelPair state) {
		super.applyState(state);
	}

	Texture2D(GlContext device, CacheBase cache, int width, int height, byte[] pixels, int offset, int stride) {
		super(device, 34037, cache, BlendState.unsignedByte, width * height, false);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		// Alignment 1 lets rows of any byte length be read; it is restored to 4, the GL default.
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Dub(target, 0, GlContext.internalFormat(format, type), width, height, 0, GlContext.pixelFormat(format), 5121, pixels, offset);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	@Override
	public final void drawBytes(int x, int y, int w, int h, byte[] pixels, CacheBase cache, int offset, int pitch) {
		// Pitch 0 means rows of exactly w bytes.
		if (pitch == 0) {
			pitch = w;
		}

		context.bindTexture(this);
		OpenGL.glPixelStorei(3317, 1);
		if (pitch != w) {
			OpenGL.glPixelStorei(3314, pitch);
		}
		// The pixel format comes from the cache argument, not from this texture's own format.
		OpenGL.glTexSubImage2Dub(target, 0, x, y, w, h, GlContext.pixelFormat(cache), 5121, pixels, offset);
		if (pitch != w) {
			OpenGL.glPixelStorei(3314, 0);
		}
		OpenGL.glPixelStorei(3317, 4);
	}

	Texture2D(GlContext device, CacheBase cache, int width, int height, float[] pixels, int offset, int stride) {
		super(device, 34037, cache, BlendState.standardType, width * height, false);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Df(target, 0, GlContext.internalFormat(format, type), width, height, 0, GlContext.pixelFormat(format), 5126, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	Texture2D(GlContext device, CacheBase cache, CacheBase cache2, int width, int height) {
		super(device, 34037, cache, cache2, width * height, false);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		// Passing null data allocates the storage without filling it.
		OpenGL.glTexImage2Dub(target, 0, GlContext.internalFormat(format, type), width, height, 0, GlContext.pixelFormat(format), GlContext.glDataType(type), null, 0);
	}

	@Override
	public final void setFlags(boolean clampX, boolean clampY){
		
	}

	@Override
	public final float scaleX(float x) {
		return x;
	}

	@Override
	public final float scaleY(float x) {
		return x;
	}

	@Override
	public final void drawPixels(int x, int y, int w, int h, int[] targetPixels, int targetOffset) {
		// Reads back the whole level of width * height ints, whatever rectangle is requested.
		int[] buffer = new int[this.width * this.height];
		context.bindTexture(this);
		OpenGL.glGetTexImagei(target, 0, 32993, 5121, buffer, 0);
		// Rows are copied bottom-up into the target.
		for (int r = 0; r < h; r++) {
			// Example: y 10, h 4 copies texture rows 13, 12, 11 and 10 into target rows 0 to 3,
			// each w ints long.
			System.arraycopy(buffer, (y + (h - 1) - r) * this.width, targetPixels, targetOffset + r * w, w);
		}
	}

	@Override
	public final boolean isOpaque() {
		return false;
	}

	@Override
	public final Callback findByIndex(int pixelCount) {
		return new TextureAttachment(this, pixelCount);
	}
}
