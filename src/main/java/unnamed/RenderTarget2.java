/*
 * Wraps an OpenGL 3D texture (target 32879, GL_TEXTURE_3D) through jaggl. Each constructor
 * registers with the context, allocates storage of width×height×depth unsigned bytes, and marks
 * the texture ready. copySubImage copies a rectangle of the current read buffer into one depth
 * slice.
 */
package unnamed;

import jaggl.OpenGL;

final class RenderTarget2 extends Image2 {

    int height;
    int depth;
    int width;

    final void copySubImage(int xoffset, int yoffset, int zoffset, int width, int height, int x, int y) {
        // Registration comes before the GL call that acts on this texture's target.
        this.context.register(this);
        OpenGL.glCopyTexSubImage3D(this.target, 0, xoffset, yoffset, zoffset, x, y, width, height);
        // The flush submits the copy to the driver before returning.
        OpenGL.glFlush();
    }

    RenderTarget2(Context gl, CacheBase format, CacheBase internalFormat, int width, int height, int depth) {
    	// The size passed up is the texel count, for example 16×16×16 = 4096.
    	super(gl, 32879, format, internalFormat, width * height * depth, false);
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.context.register(this);
        // Null data allocates storage without uploading pixels.
        OpenGL.glTexImage3Dub(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, this.depth, 0, Context.pixelFormat(this.format), 5121, null, 0);
        this.markReady(true);
    }

    RenderTarget2(Context gl, CacheBase internalFormat, CacheBase typeH, int width, int height, int depth, byte[] data, CacheBase type) {
    	super(gl, 32879, internalFormat, typeH, width * height * depth, false);
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.context.register(this);
        // An unpack alignment of 1 (GL_UNPACK_ALIGNMENT) reads tightly packed rows of any width;
        // it is set back to 4, the GL default, afterwards.
        OpenGL.glPixelStorei(3317, 1);
        // The pixel layout of the supplied bytes comes from the separate type argument, not from
        // the stored format.
        OpenGL.glTexImage3Dub(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, this.depth, 0, Context.pixelFormat(type), 5121, data, 0);
        OpenGL.glPixelStorei(3317, 4);
        this.markReady(true);
    }
}
