package unnamed;

import jaggl.OpenGL;

final class Result extends Image2 {
	int size;

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size, boolean gammaCorrect, byte[][] pixels, CacheBase sourceFormat) {
		super(context, 34067, pixelFormat, dataType, (size * size * 6), gammaCorrect);
		this.size = size;
		this.context.bindTexture(this);
		for (int i = 0; i < 6; i++) {
			OpenGL.glTexImage2Dub(34069 + i, 0, Context.getInternalFormat(this.pixelFormat, this.dataType), size, size, 0, Context.getFormat(sourceFormat), 5121, pixels[i], 0);
		}
		this.applyParameters(true);
	}
	
    final Callback createView(int face, int level) {
        return new TextureAttachment2(this, face, level);
     }

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size, boolean gammaCorrect, int[][] pixels) {
		super(context, 34067, pixelFormat, dataType, (size * size * 6), gammaCorrect);
		this.size = size;
		this.context.bindTexture(this);
		if (gammaCorrect) {
			for (int i = 0; i < 6; i++) {
				this.uploadWithMipmaps(34069 + i, Context.getInternalFormat(this.pixelFormat, this.dataType), size, size, 32993, this.context.intPixelType, pixels[i]);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				OpenGL.glTexImage2Di(34069 + i, 0, Context.getInternalFormat(this.pixelFormat, this.dataType), size, size, 0, 32993, this.context.intPixelType, pixels[i], 0);
			}
		}
		this.applyParameters(true);
	}

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size) {
		super(context, 34067, pixelFormat, dataType, (size * size * 6), false);
		this.size = size;
		this.context.bindTexture(this);
		for (int i = 0; i < 6; i++) {
			OpenGL.glTexImage2Dub(34069 + i, 0, Context.getInternalFormat(this.pixelFormat, this.dataType), size, size, 0, Context.getFormat(this.pixelFormat), 5121, null, 0);
		}
		this.applyParameters(true);
	}
}
