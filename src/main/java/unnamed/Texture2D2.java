/*
 * Wraps one 2D OpenGL texture, created from int, byte or float pixel data or allocated empty, and
 * records its width and height. Every method that touches GL binds this texture through the
 * context first, since the GL calls act on the bound texture. Uploads that take a row stride set
 * pixel-store parameter 3314 to it and reset it to 0 afterwards. Byte uploads also set 3317 to 1
 * and restore it to 4 at the end.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture2D2 extends TextureBase implements IndexedLookup {

	private int height;
	private int width;

	@Override
	final public float scaleX(float value) {
		// Converts a pixel coordinate to a fraction of the width, e.g. 64 on a 256-wide texture
		// gives 0.25.
		return value / width;
	}

	@Override
	final public void drawPixels(int x, int y, int width, int height, int[] pixels, int offset) {
		// Reads all of level 0 into a temporary array of this.width * this.height ints, then
		// copies rows in reverse order. Output row r comes from source row y + height - 1 - r, so
		// for y 0 and height 2 the two rows come out swapped.
		int[] textureData = new int[this.width * this.height];
		context.bindTexture(this);
		OpenGL.glGetTexImagei(target, 0, 32993, 5121, textureData, 0);

		for (int row = 0; row < height; row++) {
			System.arraycopy(textureData, (y + (height - 1) - row) * this.width, pixels, offset + row * width, width);
		}
	}

	@Override
	final public void start() {
		super.start();
	}

	Texture2D2(GlContext context, int width, int height, boolean hasAlpha, int[] pixels, int offset, int rowStride) {
		super(context, 3553, TextureFormat.rgba, BlendState.unsignedByte, width * height, hasAlpha);
		this.width = width;
		this.height = height;
		context.bindTexture(this);

		// With hasAlpha set and no stride or offset, the inherited allocate path is used.
		// Otherwise the image is uploaded directly, with offset * 4 converting the int offset to
		// bytes.
		if (hasAlpha && rowStride == 0 && offset == 0) {
			allocate(target, 6408, width, height, 32993, context.intType, pixels);
		} else {
			OpenGL.glPixelStorei(3314, rowStride);
			OpenGL.glTexImage2Di(target, 0, 6408, this.width, this.height, 0, 32993, context.intType, pixels, offset * 4);
			OpenGL.glPixelStorei(3314, 0);
		}
	}

	@Override
	final public void setFlags(boolean repeatX, boolean repeatY) {
		context.bindTexture(this);
		// Each flag chooses between two wrap parameter values for its axis.
		OpenGL.glTexParameteri(target, 10242, repeatX ? 10497 : 33071);
		OpenGL.glTexParameteri(target, 10243, repeatY ? 10497 : 33071);
	}

	Texture2D2(GlContext context, CacheBase textureTarget, CacheBase pixelFormat, int width, int height) {
		super(context, 3553, textureTarget, pixelFormat, width * height, false);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		// Passing null data allocates storage of the given size with no contents; format and type
		// are the fields set by the superclass constructor.
		OpenGL.glTexImage2Dub(target, 0, GlContext.internalFormat(format, type), width, height, 0, GlContext.pixelFormat(format), GlContext.glDataType(type), null, 0);
	}

	final void uploadFloatSubImage(int x, int y, int w, int h, float[] data, CacheBase dataType, int mipLevel, int reserved) {
		context.bindTexture(this);
		OpenGL.glPixelStorei(3314, reserved);
		// The argument named mipLevel is passed as the data offset and reserved becomes the 3314
		// setting; level 0 is always written, with float data.
		OpenGL.glTexSubImage2Df(target, 0, x, y, w, h, GlContext.pixelFormat(dataType), 5126, data, mipLevel);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	final public int getWidth() {
		return width;
	}

	Texture2D2(GlContext context, CacheBase format, int width, int height, boolean hasAlpha, byte[] data, int offset, int rowStride) {
		super(context, 3553, format, BlendState.unsignedByte, width * height, hasAlpha);
		this.width = width;
		this.height = height;
		context.bindTexture(this);
		OpenGL.glPixelStorei(3317, 1);
		if (hasAlpha && rowStride == 0 && offset == 0) {
			allocate(target, GlContext.internalFormat(this.format, type), width, height, this.format, data);
		} else {
			OpenGL.glPixelStorei(3314, rowStride);

			if (this.format == TextureFormat.dxt1) { //DXT1
				// Compressed sizes: DXT1 takes half a byte per pixel, so 64x64 is 2048 bytes, and
				// DXT5 one byte per pixel, so 4096 bytes.
				OpenGL.glCompressedTexImage2Dub(target, 0, 33777, width, height, 0, width * height / 2, data, offset);
			} else if (this.format == TextureFormat.dxt5) {
				OpenGL.glCompressedTexImage2Dub(target, 0, 33779, width, height, 0, width * height, data, offset);
			} else {
				OpenGL.glTexImage2Dub(target, 0, GlContext.internalFormat(this.format, type), width, height, 0, GlContext.pixelFormat(this.format), 5121, data, offset);
			}

			OpenGL.glPixelStorei(3314, 0);
		}

		OpenGL.glPixelStorei(3317, 4);
	}

	@Override
	final public boolean isOpaque() {
		return super.isOpaque();
	}

	@Override
	final public int getHeight() {
		return height;
	}

	@Override
	final public void release() {
		super.release();
	}

	@Override
	final public void applyState(SentinelPair option) {
		super.applyState(option);
	}

	@Override
	final public void drawBytes(int x, int y, int w, int h, byte[] data, CacheBase format, int mipLevel, int reserved) {
		context.bindTexture(this);
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, reserved);
		// As in uploadFloatSubImage, mipLevel serves as the data offset and reserved as the 3314
		// setting, and level 0 is written.
		OpenGL.glTexSubImage2Dub(target, 0, x, y, w, h, GlContext.pixelFormat(format), 5121, data, mipLevel);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	@Override
	final public Callback findByIndex(int index) {
		// Returns a new attachment object on each call.
		return new FramebufferAttachment(this, index);
	}

	@Override
	final public float scaleY(float value) {
		return value / height;
	}

	@Override
	final public void drawInts(int x, int y, int w, int h, int[] data, int offset, int reserved) {
		context.bindTexture(this);
		OpenGL.glPixelStorei(3314, reserved);
		OpenGL.glTexSubImage2Di(target, 0, x, y, w, h, 32993, context.intType, data, offset);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	final public boolean isValid() {
		return true;
	}

	Texture2D2(GlContext context, CacheBase format, int width, int height, boolean hasAlpha, float[] data, int offset, int rowStride) {
		super(context, 3553, format, BlendState.standardType, width * height, hasAlpha);
		this.width = width;
		this.height = height;
		context.bindTexture(this);

		if (hasAlpha && rowStride == 0 && offset == 0) {
			allocate(target, GlContext.internalFormat(this.format, type), width, height, this.format, data);
		} else {
			OpenGL.glPixelStorei(3314, rowStride);
			// offset * 4 converts the float offset to bytes.
			OpenGL.glTexImage2Df(target, 0, GlContext.internalFormat(this.format, type), width, height, 0, GlContext.pixelFormat(this.format), 5126, data, offset * 4);
			OpenGL.glPixelStorei(3314, 0);
		}
	}

}
