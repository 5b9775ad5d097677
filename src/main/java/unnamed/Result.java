/*
 * Creates a texture made of six square faces of side size: binds it, uploads one image per face in
 * a loop over six consecutive targets, then marks it ready. The three constructors differ only in
 * the source, namely byte images with their own format, int images, or no data, which reserves
 * storage for every face. createView wraps one face and level as an attachment.
 */
package unnamed;

import jaggl.OpenGL;

final class Result extends Image2 {
	int size;

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size, boolean gammaCorrect, byte[][] pixels, CacheBase sourceFormat) {
		// The count passed up is size * size texels for each of the six faces.
		super(context, 34067, pixelFormat, dataType, (size * size * 6), gammaCorrect);
		this.size = size;
		this.context.bindTexture(this);
		for (int i = 0; i < 6; i++) {
			OpenGL.glTexImage2Dub(34069 + i, 0, Context.internalFormat(this.format, this.type), size, size, 0, Context.pixelFormat(sourceFormat), 5121, pixels[i], 0);
		}
		this.markReady(true);
	}
	
    final Callback createView(int face, int level) {
        return new TextureAttachment2(this, face, level);
     }

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size, boolean gammaCorrect, int[][] pixels) {
		super(context, 34067, pixelFormat, dataType, (size * size * 6), gammaCorrect);
		this.size = size;
		this.context.bindTexture(this);
		// With gammaCorrect the int images go through allocate rather than a direct upload.
		if (gammaCorrect) {
			for (int i = 0; i < 6; i++) {
				this.allocate(34069 + i, Context.internalFormat(this.format, this.type), size, size, 32993, this.context.intType, pixels[i]);
			}
		} else {
			for (int i = 0; i < 6; i++) {
				OpenGL.glTexImage2Di(34069 + i, 0, Context.internalFormat(this.format, this.type), size, size, 0, 32993, this.context.intType, pixels[i], 0);
			}
		}
		this.markReady(true);
	}

	Result(Context context, CacheBase pixelFormat, CacheBase dataType, int size) {
		super(context, 34067, pixelFormat, dataType, (size * size * 6), false);
		this.size = size;
		this.context.bindTexture(this);
		for (int i = 0; i < 6; i++) {
			// A null source reserves each face without filling it.
			OpenGL.glTexImage2Dub(34069 + i, 0, Context.internalFormat(this.format, this.type), size, size, 0, Context.pixelFormat(this.format), 5121, null, 0);
		}
		this.markReady(true);
	}
}
