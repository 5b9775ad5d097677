/*
 * A one-dimensional OpenGL texture uploaded from bytes at construction, whose horizontal wrap mode
 * can be switched later.
 */
package unnamed;

import jaggl.OpenGL;

final class Texture1D extends Image2 {

    int width;

    Texture1D(Context context, CacheBase internalId, CacheBase minFilter, int width, byte[] init, CacheBase channels) {
        super(context, 3552, internalId, minFilter, width, false);

        this.width = width;

        context.register(this);
        // GL_UNPACK_ALIGNMENT is set to 1 so that rows of any byte length upload, then set back to
        // the default 4 right after.
        OpenGL.glPixelStorei(3317, 1);
        OpenGL.glTexImage1Dub(target, 0, Context.internalFormat(format, type), this.width, 0, Context.pixelFormat(channels), 5121, init, 0);
        OpenGL.glPixelStorei(3317, 4);

        markReady(true);
    }

    final void setRepeat(boolean flag) {
        context.register(this);
        // GL_TEXTURE_WRAP_S becomes GL_REPEAT when true and GL_CLAMP_TO_EDGE otherwise.
        OpenGL.glTexParameteri(target, 10242, flag ? 10497 : 33071);
    }
}
