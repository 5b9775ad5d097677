package unnamed;

import jaggl.OpenGL;

final class Texture2D extends GlTexture implements Texture {
	
	@Override
	public final int getHeight() {
		return this.height;
	}

	@Override
	public final void refresh() {
		super.refresh();
	}

	int width;
	int height;

	@Override
	public final void updateInts(int x, int y, int w, int h, int[] pixels, int offset, int stride) {
		if (stride == 0) {
			stride = w;
		}

		toolkit.bindTexture(this);
		if (w != stride) {
			OpenGL.glPixelStorei(3314, stride);
		}
		OpenGL.glTexSubImage2Di(target, 0, x, y, w, h, 32993, toolkit.intTextureType, pixels, offset);
		if (w != stride) {
			OpenGL.glPixelStorei(3314, 0);
		}
	}

	@Override
	public final void unbind() {
		super.unbind();
	}

	Texture2D(GlToolkit device, int width, int height, int[] pixels, int offset, int stride) {
		super(device, 34037, Constants.rgbaFormat, DataType.UNSIGNED_BYTE, width * height, false);
		this.width = width;
		this.height = height;
		toolkit.bindTexture(this);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Di(target, 0, 6408, this.width, this.height, 0, 32993, toolkit.intTextureType, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	@Override
	public final boolean isReady() {
		return super.isReady();
	}

	@Override
	public final int getWidth() {
		return this.width;
	}

	@Override
	public final void bind(GlProgram program) {
		super.bind(program);
	}

	Texture2D(GlToolkit device, CacheBase cache, int width, int height, byte[] pixels, int offset, int stride) {
		super(device, 34037, cache, DataType.UNSIGNED_BYTE, width * height, false);
		this.width = width;
		this.height = height;
		toolkit.bindTexture(this);
		OpenGL.glPixelStorei(3317, 1);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Dub(target, 0, GlToolkit.internalFormat(format, dataType), width, height, 0, GlToolkit.glFormat(format), 5121, pixels, offset);
		OpenGL.glPixelStorei(3314, 0);
		OpenGL.glPixelStorei(3317, 4);
	}

	@Override
	public final void updateBytes(int x, int y, int w, int h, byte[] pixels, CacheBase cache, int offset, int pitch) {
		if (pitch == 0) {
			pitch = w;
		}

		toolkit.bindTexture(this);
		OpenGL.glPixelStorei(3317, 1);
		if (pitch != w) {
			OpenGL.glPixelStorei(3314, pitch);
		}
		OpenGL.glTexSubImage2Dub(target, 0, x, y, w, h, GlToolkit.glFormat(cache), 5121, pixels, offset);
		if (pitch != w) {
			OpenGL.glPixelStorei(3314, 0);
		}
		OpenGL.glPixelStorei(3317, 4);
	}

	Texture2D(GlToolkit device, CacheBase cache, int width, int height, float[] pixels, int offset, int stride) {
		super(device, 34037, cache, DataType.FLOAT, width * height, false);
		this.width = width;
		this.height = height;
		toolkit.bindTexture(this);
		OpenGL.glPixelStorei(3314, stride);
		OpenGL.glTexImage2Df(target, 0, GlToolkit.internalFormat(format, dataType), width, height, 0, GlToolkit.glFormat(format), 5126, pixels, offset * 4);
		OpenGL.glPixelStorei(3314, 0);
	}

	Texture2D(GlToolkit device, CacheBase cache, CacheBase cache2, int width, int height) {
		super(device, 34037, cache, cache2, width * height, false);
		this.width = width;
		this.height = height;
		toolkit.bindTexture(this);
		OpenGL.glTexImage2Dub(target, 0, GlToolkit.internalFormat(format, dataType), width, height, 0, GlToolkit.glFormat(format), GlToolkit.glType(dataType), null, 0);
	}

	@Override
	public final void setClamp(boolean clampX, boolean clampY){
		
	}

	@Override
	public final float wrapCoord(float x) {
		return x;
	}

	@Override
	public final float clampFloat(float x) {
		return x;
	}

	@Override
	public final void readPixels(int x, int y, int w, int h, int[] targetPixels, int targetOffset) {
		int[] buffer = new int[this.width * this.height];
		toolkit.bindTexture(this);
		OpenGL.glGetTexImagei(target, 0, 32993, 5121, buffer, 0);
		// Rows are copied bottom-up into the target.
		for (int r = 0; r < h; r++) {
			System.arraycopy(buffer, (y + (h - 1) - r) * this.width, targetPixels, targetOffset + r * w, w);
		}
	}

	@Override
	public final boolean isCompressed() {
		return false;
	}

	@Override
	public final Callback createCursor(int pixelCount) {
		return new TextureCallback(this, pixelCount);
	}
}
