package unnamed;

import jaggl.OpenGL;

/**
 * Every GL call here names this.target rather than a texture id, which is why register(this) comes
 * before the GL calls in each constructor and upload.
 */
class Texture2d extends Image2
{
    int height;
    int width;

    final Sink2 createLayerCursor(int i) {
        return new FramebufferTexture(this, i);
    }

    final Sink2 createLayerView(int i) {
        return new FramebufferTexture(this, i);
    }

    Texture2d(Context context, int i, CacheBase cacheBase, CacheBase cacheBase2, int i2, int i3, boolean z, float[] fArr, CacheBase cacheBase3) {
        super(context, i, cacheBase, cacheBase2, i2 * i3, z);
        this.width = i2;
        this.height = i3;
        this.context.register(this);
        // Uploads a single level when no mipmaps are wanted or the target is GL_TEXTURE_RECTANGLE
        // (34037), which cannot hold mipmaps. Otherwise allocate is used and the texture is marked
        // mipmapped.
        if (!z || this.target == 34037) {
            OpenGL.glTexImage2Df(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, Context.pixelFormat(cacheBase3), 5126, fArr, 0);
            setMipmapped(false);
        } else {
            allocate(i, Context.internalFormat(this.format, this.type), i2, i3, cacheBase3, fArr);
            setMipmapped(true);
        }
        markReady(true);
    }

    Texture2d(Context context, int i, CacheBase cacheBase, CacheBase cacheBase2, int i2, int i3) {
        super(context, i, cacheBase, cacheBase2, i2 * i3, false);
        this.width = i2;
        this.height = i3;
        this.context.register(this);
        // Null data only allocates storage; texel contents stay undefined until something is
        // uploaded.
        OpenGL.glTexImage2Dub(this.target, 0, Context.internalFormat(this.format, this.type), i2, i3, 0, Context.pixelFormat(this.format), 5121, null, 0);
        markReady(true);
    }

    Texture2d(Context context, int i, CacheBase cacheBase, CacheBase cacheBase2, int i2, int i3, boolean z, byte[] bArr, CacheBase cacheBase3, boolean z2) {
        super(context, i, cacheBase, cacheBase2, i2 * i3, z);
        int i4 = i2 * (((Counter2) ((EntityHolder) cacheBase3).value).count * -1010142863);
        this.width = i2;
        this.height = i3;
        // Flips rows so that destination row r takes source row height-1-r. Each row is width
        // times bytes per pixel long, e.g. with height 4, row 0 gets source row 3.
        if (z2) {
            byte[] bArr2 = new byte[bArr.length];
            for (int i6 = 0; i6 < i3; i6++) {
                int i7 = i6 * i4;
                int i8 = ((i3 - i6) - 1) * i4;
                for (int i9 = 0; i9 < i4; i9++) {
                    bArr2[i7] = bArr[i8];
                    i8++;
                    i7++;
                }
            }
            bArr = bArr2;
        }
        this.context.register(this);
        // Byte rows need not be 4-byte aligned. Alignment 1 lets a width such as 3 be read without
        // padding.
        OpenGL.glPixelStorei(3317, 1);
        if (!z || this.target == 34037) {
            OpenGL.glTexImage2Dub(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, Context.pixelFormat(cacheBase3), 5121, bArr, 0);
            setMipmapped(false);
        } else {
            allocate(i, Context.internalFormat(this.format, this.type), i2, i3, cacheBase3, bArr);
            setMipmapped(true);
        }
        // Restores GL's default unpack alignment of 4.
        OpenGL.glPixelStorei(3317, 4);
        markReady(true);
    }

    // Copies a region of the current framebuffer; y is converted to GL's bottom-up origin.
    Texture2d(Context context, int i, int i2, int i3, int i4, int i5) {
        super(context, i, TextureFormat.rgba, BlendState.unsignedByte, i4 * i5, false);
        this.width = i4;
        this.height = i5;
        this.context.register(this);
        Component lookup = this.context.currentSurface(-562324539);
        // With a null lookup nothing is copied and no storage is created, but markReady still
        // runs.
        if (lookup != null) {
            // Example: framebuffer height 600, top y 100 and height 50 give bottom y 450.
            int y = lookup.getHeight() - (i3 + i5);
            int internalFormat = Context.internalFormat(this.format, this.type);
            OpenGL.glCopyTexImage2D(this.target, 0, internalFormat, i2, y, i4, i5, 0);
        }
        markReady(true);
    }

    final void uploadIntSubImage(int i, int i2, int i3, int i4, int[] iArr, int i5, int i6, boolean z) {
        boolean z2 = z;
        // A row length of 0 means packed source rows, so the stride equals the region width i3.
        if (i6 == 0) {
            i6 = i3;
        }
        // Source row r starts at i5 + r*i6. The flip writes the rows in reverse order into a
        // packed i3-wide array.
        if (z2) {
            int[] iArr2 = new int[(i3 * i4)];
            for (int i7 = 0; i7 < i4; i7++) {
                int i8 = i7 * i3;
                int i9 = (((i4 - i7) - 1) * i6) + i5;
                for (int i10 = 0; i10 < i3; i10++) {
                    iArr2[i8] = iArr[i9];
                    i9++;
                    i8++;
                }
            }
            iArr = iArr2;
            i5 = 0;
            i6 = i3;
        }
        this.context.register(this);
        // Row length is set only when the stride differs from the width, then reset to 0 so other
        // uploads read packed rows.
        if (i3 != i6) {
            OpenGL.glPixelStorei(3314, i6);
        }
        // Texture y is flipped to GL's bottom-up rows, e.g. texture height 256, y 10 and height 16
        // give 230.
        OpenGL.glTexSubImage2Di(this.target, 0, i, (this.height - i2) - i4, i3, i4, 32993, this.context.intType, iArr, i5);
        if (i3 != i6) {
            OpenGL.glPixelStorei(3314, 0);
        }
    }

    /**
     * Copies an i3 by i4 block from framebuffer point (i5, i6) to texture point (i, i2), with both
     * y values top-down. Does nothing when the lookup yields null.
     */
    final void copySubImage(int i, int i2, int i3, int i4, int i5, int i6) {
        Component lookup = this.context.currentSurface(-562324539);
        if (lookup != null) {
            // Source y is flipped against the framebuffer height, the same way the destination y
            // is flipped against the texture height.
            int height2 = (lookup.getHeight() - i6) - i4;
            this.context.register(this);
            OpenGL.glCopyTexSubImage2D(this.target, 0, i, (this.height - i2) - i4, i5, height2, i3, i4);
            OpenGL.glFlush();
        }
    }

    Texture2d(Context context, int i, int i2, int i3, boolean z, int[] iArr, int i4, int i5, boolean z2) {
        super(context, i, TextureFormat.rgba, BlendState.unsignedByte, i2 * i3, z);
        this.width = i2;
        this.height = i3;
        if (z2) {
            int[] iArr2 = new int[iArr.length];
            for (int i8 = 0; i8 < i3; i8++) {
                int i9 = i8 * i2;
                int i10 = (((i3 - i8) - 1) * (i4 == 0 ? i2 : i4)) + i5;
                for (int i11 = 0; i11 < i2; i11++) {
                    iArr2[i9] = iArr[i10];
                    i10++;
                    i9++;
                }
            }
            iArr = iArr2;
            i4 = 0;
            i5 = 0;
        }
        this.context.register(this);
        // The mipmapped path is taken only for a packed source starting at index 0, since allocate
        // receives no row length or offset.
        if (this.target != 34037 && z && i4 == 0 && i5 == 0) {
            allocate(this.target, Context.internalFormat(this.format, this.type), this.width, this.height, 32993, this.context.intType, iArr);
            setMipmapped(true);
        } else {
            // i4 is the source row length in pixels, with 0 meaning packed. It is reset to 0 after
            // the upload.
            OpenGL.glPixelStorei(3314, i4);
            OpenGL.glTexImage2Di(this.target, 0, Context.internalFormat(this.format, this.type), this.width, this.height, 0, 32993, this.context.intType, iArr, i5 * 4);
            OpenGL.glPixelStorei(3314, 0);
            setMipmapped(false);
        }
        markReady(true);
    }

    final void setWrap(boolean z, boolean z2) {
        // Wrap is set only on GL_TEXTURE_2D (3553), because rectangle textures do not accept
        // GL_REPEAT. true selects repeat and false selects clamp to edge.
        if (this.target == 3553) {
            this.context.register(this);
            OpenGL.glTexParameteri(this.target, 10242, z ? 10497 : 33071);
            OpenGL.glTexParameteri(this.target, 10243, z2 ? 10497 : 33071);
        }
    }

    final void uploadByteSubImage(int i, int i2, int i3, int i4, byte[] bArr, CacheBase cacheBase, int i5, int i6, boolean z) {
        if (i6 == 0) {
            i6 = i3;
        }
        if (z) {
            // Row spans are counted in bytes. At 4 bytes per pixel, width 10 and stride 16 give 40
            // and 64.
            int bytesPerPixel = ((Counter2) ((EntityHolder) cacheBase).value).count * -1010142863;
            int i7 = bytesPerPixel * i3;
            int i8 = bytesPerPixel * i6;
            byte[] bArr2 = new byte[(i7 * i4)];
            for (int i9 = 0; i9 < i4; i9++) {
                int i10 = i9 * i7;
                int i11 = (((i4 - i9) - 1) * i8) + i5;
                for (int i12 = 0; i12 < i7; i12++) {
                    bArr2[i10] = bArr[i11];
                    i11++;
                    i10++;
                }
            }
            bArr = bArr2;
            i5 = 0;
            i6 = i3;
        }
        this.context.register(this);
        // Byte rows are read with alignment 1, and the default of 4 is restored at the end.
        OpenGL.glPixelStorei(3317, 1);
        if (i6 != i3) {
            OpenGL.glPixelStorei(3314, i6);
        }
        OpenGL.glTexSubImage2Dub(this.target, 0, i, (this.height - i2) - i4, i3, i4, Context.pixelFormat(cacheBase), 5121, bArr, i5);
        if (i6 != i3) {
            OpenGL.glPixelStorei(3314, 0);
        }
        OpenGL.glPixelStorei(3317, 4);
    }
}
