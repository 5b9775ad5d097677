/*
 * Creates and updates OpenGL 2D textures from float, byte or int pixel data, or from the current
 * framebuffer. Each constructor registers the texture with its context before any GL call. It
 * uploads a single level, or goes through allocate when mipmaps are requested and the target
 * allows them. It then records that choice with setMipmapped and calls markReady. Callers give y
 * top-down, and every upload and copy converts it to GL's bottom-up origin using the texture or
 * surface height; optional flips reverse the row order on the CPU first.
 */
package unnamed;

import jaggl.OpenGL;

class Texture2d extends Image2
{
    /**
     * Texture size in texels; height converts a top-down y into GL's bottom-up rows.
     */
    int height;
    int width;

    final Sink2 createLayerCursor(int layer) {
        return new FramebufferTexture(this, layer);
    }

    final Sink2 createLayerView(int layer) {
        return new FramebufferTexture(this, layer);
    }

    Texture2d(Context context, int target, CacheBase format, CacheBase type, int width, int height, boolean mipmaps, float[] pixels, CacheBase pixelFormat) {
        super(context, target, format, type, width * height, mipmaps);
        this.width = width;
        this.height = height;
        this.context.register(this);
        // Target 34037 is GL_TEXTURE_RECTANGLE, which has no mipmap levels, so it always takes the
        // single-level upload.
        if (!mipmaps || this.target == 34037) {
            OpenGL.glTexImage2Df(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, Context.pixelFormat(pixelFormat), 5126, pixels, 0);
            setMipmapped(false);
        } else {
            allocate(target, Context.internalFormat(this.format, this.type), width, height, pixelFormat, pixels);
            setMipmapped(true);
        }
        markReady(true);
    }

    Texture2d(Context context, int target, CacheBase format, CacheBase type, int width, int height) {
        super(context, target, format, type, width * height, false);
        this.width = width;
        this.height = height;
        this.context.register(this);
        // Passing null allocates storage without data, so the contents stay undefined until
        // written.
        OpenGL.glTexImage2Dub(this.target, 0, Context.internalFormat(this.format, this.type), width, height, 0, Context.pixelFormat(this.format), 5121, null, 0);
        markReady(true);
    }

    Texture2d(Context context, int target, CacheBase format, CacheBase type, int width, int height, boolean mipmaps, byte[] pixels, CacheBase pixelFormat, boolean flip) {
        super(context, target, format, type, width * height, mipmaps);
        int rowBytes = width * (((Counter2) ((EntityHolder) pixelFormat).value).count * -1010142863);
        this.width = width;
        this.height = height;
        // Flips rows so that destination row r takes source row height-1-r. Each row is width
        // times bytes per pixel long, e.g. with height 4, row 0 gets source row 3.
        if (flip) {
            pixels = flipRows(pixels, 0, rowBytes, rowBytes, height);
        }
        this.context.register(this);
        // An unpack alignment of 1 lets rows of any byte length be read without padding; the later
        // call restores the default of 4.
        OpenGL.glPixelStorei(3317, 1);
        if (!mipmaps || this.target == 34037) {
            OpenGL.glTexImage2Dub(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, Context.pixelFormat(pixelFormat), 5121, pixels, 0);
            setMipmapped(false);
        } else {
            allocate(target, Context.internalFormat(this.format, this.type), width, height, pixelFormat, pixels);
            setMipmapped(true);
        }
        OpenGL.glPixelStorei(3317, 4);
        markReady(true);
    }

    // Copies a region of the current framebuffer; y is converted to GL's bottom-up origin.
    Texture2d(Context context, int target, int x, int top, int width, int height) {
        super(context, target, TextureFormat.rgba, BlendState.unsignedByte, width * height, false);
        this.width = width;
        this.height = height;
        this.context.register(this);
        Component lookup = this.context.currentSurface(-562324539);
        // When currentSurface returns null, nothing is copied, but the texture is still marked
        // ready.
        if (lookup != null) {
            // With a surface height of 600, top 100 and height 50, GL reads from y = 450.
            int y = lookup.getHeight() - (top + height);
            int internalFormat = Context.internalFormat(this.format, this.type);
            OpenGL.glCopyTexImage2D(this.target, 0, internalFormat, x, y, width, height, 0);
        }
        markReady(true);
    }

    final void uploadIntSubImage(int x, int y, int width, int height, int[] pixels, int offset, int stride, boolean flip) {
        // A row length of 0 means packed source rows, so the stride equals the region's width.
        if (stride == 0) {
            stride = width;
        }
        // Source row r starts at offset + r*stride. The flip writes the rows in reverse order into a
        // packed width-wide array.
        if (flip) {
            pixels = flipRows(pixels, offset, stride, width, height);
            offset = 0;
            stride = width;
        }
        this.context.register(this);
        // The row length is set only for strided sources and reset to 0 afterwards, so later
        // uploads read packed rows.
        if (width != stride) {
            OpenGL.glPixelStorei(3314, stride);
        }
        // Converts the top-down y to GL rows: texture height 256, y 0 and height 16 give 240.
        OpenGL.glTexSubImage2Di(this.target, 0, x, (this.height - y) - height, width, height, 32993, this.context.intType, pixels, offset);
        if (width != stride) {
            OpenGL.glPixelStorei(3314, 0);
        }
    }

    /**
     * Copies a width by height block from framebuffer point (sourceX, sourceY) to texture point
     * (x, y), with both y values top-down. Does nothing when the lookup yields null.
     */
    final void copySubImage(int x, int y, int width, int height, int sourceX, int sourceY) {
        Component lookup = this.context.currentSurface(-562324539);
        if (lookup != null) {
            int bottomY = (lookup.getHeight() - sourceY) - height;
            this.context.register(this);
            OpenGL.glCopyTexSubImage2D(this.target, 0, x, (this.height - y) - height, sourceX, bottomY, width, height);
            // glFlush pushes the copy into the GL pipeline before returning.
            OpenGL.glFlush();
        }
    }

    Texture2d(Context context, int target, int width, int height, boolean mipmaps, int[] pixels, int stride, int offset, boolean flip) {
        super(context, target, TextureFormat.rgba, BlendState.unsignedByte, width * height, mipmaps);
        this.width = width;
        this.height = height;
        // The flip packs the rows, so stride and offset become 0 and the mipmap path can take the
        // data.
        if (flip) {
            pixels = flipRows(pixels, offset, stride == 0 ? width : stride, width, height);
            stride = 0;
            offset = 0;
        }
        this.context.register(this);
        // allocate is used only for packed data starting at index 0 on a non-rectangle target;
        // every other case uploads a single level.
        if (this.target != 34037 && mipmaps && stride == 0 && offset == 0) {
            allocate(this.target, Context.internalFormat(this.format, this.type), this.width, this.height, 32993, this.context.intType, pixels);
            setMipmapped(true);
        } else {
            // stride is the source row length in pixels, with 0 meaning packed. It is reset to 0
            // after the upload.
            OpenGL.glPixelStorei(3314, stride);
            OpenGL.glTexImage2Di(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, 32993, this.context.intType, pixels, offset * 4);
            OpenGL.glPixelStorei(3314, 0);
            setMipmapped(false);
        }
        markReady(true);
    }

    final void setWrap(boolean repeatX, boolean repeatY) {
        // Only GL_TEXTURE_2D targets take wrap settings, and other targets are left untouched;
        // true selects repeat and false clamp to edge.
        if (this.target == 3553) {
            this.context.register(this);
            OpenGL.glTexParameteri(this.target, 10242, repeatX ? 10497 : 33071);
            OpenGL.glTexParameteri(this.target, 10243, repeatY ? 10497 : 33071);
        }
    }

    final void uploadByteSubImage(int x, int y, int width, int height, byte[] pixels, CacheBase pixelFormat, int offset, int stride, boolean flip) {
        if (stride == 0) {
            stride = width;
        }
        if (flip) {
            // Strides are counted in pixels but the byte flip works in bytes, so both are scaled
            // by bytes per pixel; with 4 bytes per pixel, width 10 and stride 16 give rows of 40
            // bytes lying 64 apart.
            int bytesPerPixel = ((Counter2) ((EntityHolder) pixelFormat).value).count * -1010142863;
            int rowBytes = bytesPerPixel * width;
            int strideBytes = bytesPerPixel * stride;
            pixels = flipRows(pixels, offset, strideBytes, rowBytes, height);
            offset = 0;
            stride = width;
        }
        this.context.register(this);
        OpenGL.glPixelStorei(3317, 1);
        if (stride != width) {
            OpenGL.glPixelStorei(3314, stride);
        }
        OpenGL.glTexSubImage2Dub(this.target, 0, x, (this.height - y) - height, width, height, Context.pixelFormat(pixelFormat), 5121, pixels, offset);
        if (stride != width) {
            OpenGL.glPixelStorei(3314, 0);
        }
        OpenGL.glPixelStorei(3317, 4);
    }

    // The rows of a height by rowLength region that starts at offset and whose rows lie stride
    // apart, copied packed and in reverse order, as GL keeps the bottom row first.
    private static int[] flipRows(int[] pixels, int offset, int stride, int rowLength, int height) {
        // With height 3, source rows 2, 1 and 0 land at output rows 0, 1 and 2.
        int[] flipped = new int[rowLength * height];
        for (int row = 0; row < height; row++) {
            System.arraycopy(pixels, offset + (height - 1 - row) * stride, flipped, row * rowLength, rowLength);
        }
        return flipped;
    }

    /**
     * Works like the int version, with lengths counted in bytes.
     */
    private static byte[] flipRows(byte[] pixels, int offset, int stride, int rowLength, int height) {
        byte[] flipped = new byte[rowLength * height];
        for (int row = 0; row < height; row++) {
            System.arraycopy(pixels, offset + (height - 1 - row) * stride, flipped, row * rowLength, rowLength);
        }
        return flipped;
    }
}
