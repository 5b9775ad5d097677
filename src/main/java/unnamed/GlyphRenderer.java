/*
 * Draws text glyphs with OpenGL from one atlas texture and one display list per character. The
 * constructor packs 256 sprites into a 16 by 16 grid atlas, either as single-byte coverage or
 * alpha values or as full packed colour pixels. For each character it records a quad at the
 * sprite's offset that samples that glyph's cell. UA binds the atlas, sets the colour and position
 * and replays the list. renderGlyph does the same, but also layers a second texture on unit 1 with
 * coordinates generated from the glyph position, then restores both units.
 */
package unnamed;

import jaggl.OpenGL;

final class GlyphRenderer extends TextRenderer {
    private Context renderer;
    private GlTexture atlasTexture;
    private boolean useAlpha;
    private DisplayList glyphList;

    @Override
    final void renderGlyph(char character, int x, int yPos, int color, boolean flag, GlyphSpec spec, int texOffsetX, int texOffsetY) {
        MaskedSprite maskedSprite = ((MaskedSprite) spec);
        GlTexture texture = maskedSprite.sprite;

        this.renderer.prepare2D();

        this.renderer.bindTexture(this.atlasTexture);

        // Byte atlases and calls with flag set use the other combine setup; the matching
        // useAlpha-or-flag check at the end undoes it.
        if (!this.useAlpha && !flag) {
            this.renderer.setCombineModes(7681, 7681);
        } else {
            this.renderer.setCombineModes(7681, 8448);
            this.renderer.setColorSource(0, 34168, 768);
        }

        this.renderer.setActiveTextureUnit(1);

        this.renderer.bindTexture(texture);

        this.renderer.setCombineModes(7681, 8448);

        this.renderer.setColorSource(0, 34168, 768);

        // Second texture unit gets object-linear coordinates from the glyph position
        OpenGL.glTexGeni(8192, 9472, 9216);
        OpenGL.glTexGeni(8193, 9472, 9216);

        // Generated coordinates are the list's vertex coordinates, taken before the translate,
        // minus the offset and times these factors. With scaleU 0.01 and texOffsetX 4, a vertex at
        // x 10 samples s = 0.06.
        float scaleU = (float) texture.scaleY / (float) texture.sourceWidth;
        float scaleV = (float) texture.scaleX / (float) texture.sourceHeight;

        OpenGL.glTexGenfv(8192, 9474, new float[]{scaleU, 0.0F, 0.0F, (float) (-texOffsetX) * scaleU}, 0);
        OpenGL.glTexGenfv(8193, 9474, new float[]{0.0F, scaleV, 0.0F, (float) (-texOffsetY) * scaleV}, 0);

        OpenGL.glEnable(3168);
        OpenGL.glEnable(3169);

        // color is packed with alpha in the top byte and red, green, blue below it; 0x80FF0000
        // draws full red at alpha 128.
        OpenGL.glColor4ub((byte) (color >> 16), (byte) (color >> 8), (byte) color, (byte) (color >> 24));

        // The translate moves the glyph-relative quad to x, yPos. glLoadIdentity afterwards resets
        // the matrix rather than undoing the translate, so any transform set before the call is
        // dropped too.
        OpenGL.glTranslatef((float) x, (float) yPos, 0.0F);

        this.glyphList.callList(character);

        OpenGL.glLoadIdentity();

        // Teardown runs on unit 1 first and then switches back to unit 0. The extra colour-source
        // reset below applies to unit 0, which changed its source only in the byte-atlas or flag
        // branch.
        OpenGL.glDisable(3168);
        OpenGL.glDisable(3169);
        this.renderer.setColorSource(0, 5890, 768);
        this.renderer.setCombineModes(8448, 8448);
        this.renderer.bindTexture((Image2) null);
        this.renderer.setActiveTextureUnit(0);
        if (this.useAlpha || flag) {
            this.renderer.setColorSource(0, 5890, 768);
        }

    }

    /**
     * Needs at least 256 non-null sprites. byteAtlas chooses between the single-channel atlas and
     * the packed-colour one and sets useAlpha to match.
     */
    GlyphRenderer(Context renderer, CacheBase texCache, Sprite[] glyphs, boolean byteAtlas) {
        super(renderer, texCache);
        this.renderer = renderer;
        int glyphSize = 0;
        int glyphIndex = 0;

        // The atlas is a 16 x 16 grid of cells as large as the biggest glyph
        int atlasWidth;
        for (atlasWidth = 16; glyphIndex < 256; ++glyphIndex) {
            Sprite glyph = glyphs[glyphIndex];
            if (glyph.height > glyphSize) {
                glyphSize = glyph.height;
            }

            if (glyph.width > glyphSize) {
                glyphSize = glyph.width;
            }
        }

        // atlasWidth becomes 16 cells of the largest glyph dimension; a largest glyph of 12 gives
        // a 192 by 192 atlas.
        atlasWidth *= glyphSize;
        if (byteAtlas) {
            byte[] atlasPixels = new byte[atlasWidth * atlasWidth];

            for (glyphIndex = 0; glyphIndex < 256; ++glyphIndex) {
                Sprite glyph = glyphs[glyphIndex];
                int glyphHeight = glyph.height;
                int glyphWidth = glyph.width;
                // The cell origin is the column offset plus whole rows of cells; glyph 17 with
                // 12-pixel cells in a 192 atlas starts at 12 + 12*192 = 2316. After each glyph
                // row, start jumps by atlasWidth - glyphWidth to the same column in the next atlas
                // row.
                int start = glyphSize * (glyphIndex % 16);
                start += glyphSize * atlasWidth * (glyphIndex / 16);
                int srcIndex = 0;
                // With no alpha data, any non-zero palette index becomes full coverage (-1, all
                // bits set) and index 0 stays 0.
                if (glyph.alpha == null) {
                    byte[] glyphPixels = glyph.pixels;

                    for (int y = 0; y < glyphHeight; ++y) {
                        for (int x = 0; x < glyphWidth; ++x) {
                            atlasPixels[start++] = (byte) (glyphPixels[srcIndex++] == 0 ? 0 : -1);
                        }

                        start += atlasWidth - glyphWidth;
                    }
                } else {
                    byte[] glyphAlpha = glyph.alpha;

                    for (int y = 0; y < glyphHeight; ++y) {
                        for (int x = 0; x < glyphWidth; ++x) {
                            atlasPixels[start++] = glyphAlpha[srcIndex++];
                        }

                        start += atlasWidth - glyphWidth;
                    }
                }
            }

            this.atlasTexture = GlTexture.createTexture(renderer, TextureFormat.alpha, BlendState.unsignedByte, atlasWidth, atlasWidth, false, atlasPixels, TextureFormat.alpha);
            this.useAlpha = true;
        } else {
            int[] atlasPixels = new int[atlasWidth * atlasWidth];

            for (glyphIndex = 0; glyphIndex < 256; ++glyphIndex) {
                Sprite glyph = glyphs[glyphIndex];
                int[] glyphPalette = glyph.palette;
                byte[] glyphAlpha = glyph.alpha;
                byte[] glyphPixels = glyph.pixels;
                int glyphHeight = glyph.height;
                int glyphWidth = glyph.width;
                int start = glyphSize * (glyphIndex % 16);
                start += glyphSize * atlasWidth * (glyphIndex / 16);
                int srcIndex = 0;
                int i;
                if (glyphAlpha != null) {
                    for (int y = 0; y < glyphHeight; ++y) {
                        for (int x = 0; x < glyphWidth; ++x) {
                            // Shifting the sign-extended alpha byte by 24 keeps just its eight
                            // bits, now at the top, which are then combined with the palette
                            // colour.
                            i = glyphAlpha[srcIndex] << 24;
                            i |= glyphPalette[glyphPixels[srcIndex] & 255];
                            atlasPixels[start++] = i;
                            ++srcIndex;
                        }

                        start += atlasWidth - glyphWidth;
                    }
                } else {
                    for (int y = 0; y < glyphHeight; ++y) {
                        for (int x = 0; x < glyphWidth; ++x) {
                            int pixel;
                            // Index 0 leaves the pixel at the 0 it got when the array was created,
                            // so its alpha is 0 under this packing. Other indices become palette
                            // colours with alpha forced to 255.
                            if ((pixel = glyphPixels[srcIndex++]) == 0) {
                                ++start;
                            } else {
                                i = 0xFF000000 | glyphPalette[pixel & 0xFF];
                                atlasPixels[start++] = i;
                            }
                        }

                        start += atlasWidth - glyphWidth;
                    }
                }
            }

            this.atlasTexture = GlTexture.createTexture(renderer, atlasWidth, atlasWidth, false, atlasPixels, 0, 0);
            this.useAlpha = false;
        }

        this.atlasTexture.setEnabled(false);
        this.glyphList = new DisplayList(renderer, 256);
        // Converts atlas pixel positions to texture coordinates using the texture's scale over its
        // source size; V is then flipped as scaleX - v when the quads are recorded.
        float inverseWidth = this.atlasTexture.scaleY / (float) this.atlasTexture.sourceWidth;
        float inverseHeight = this.atlasTexture.scaleX / (float) this.atlasTexture.sourceHeight;

        for (int index = 0; index < 256; ++index) {
            Sprite sprite = glyphs[index];
            int sh = sprite.height;
            int sw = sprite.width;
            int sy = sprite.offsetY;
            int sx = sprite.offsetX;
            float srcX1 = index % 16 * glyphSize;
            float srcY1 = index / 16 * glyphSize;
            float u1 = srcX1 * inverseWidth;
            float v1 = srcY1 * inverseHeight;
            float u2 = (srcX1 + (float) sw) * inverseWidth;
            float v2 = (srcY1 + (float) sh) * inverseHeight;

            this.glyphList.beginList(index);
            // Each list draws one quad from the sprite offset (sx, sy) to (sx + sw, sy + sh),
            // mapped onto only the used part of that glyph's cell.
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(u1, this.atlasTexture.scaleX - v1);
            OpenGL.glVertex2i(sx, sy);
            OpenGL.glTexCoord2f(u1, this.atlasTexture.scaleX - v2);
            OpenGL.glVertex2i(sx, sy + sh);
            OpenGL.glTexCoord2f(u2, this.atlasTexture.scaleX - v2);
            OpenGL.glVertex2i(sx + sw, sy + sh);
            OpenGL.glTexCoord2f(u2, this.atlasTexture.scaleX - v1);
            OpenGL.glVertex2i(sx + sw, sy);
            OpenGL.glEnd();
            this.glyphList.endList();
        }

    }

    /**
     * The atlas-only form of renderGlyph: no second texture unit and no generated coordinates,
     * with the same colour and matrix handling.
     */
    @Override
    final void UA(char character, int x, int yPos, int color, boolean flag) {
        this.renderer.prepare2D();
        this.renderer.bindTexture(this.atlasTexture);
        if (!this.useAlpha && !flag) {
            this.renderer.setCombineModes(7681, 7681);
        } else {
            this.renderer.setCombineModes(7681, 8448);
            this.renderer.setColorSource(0, 34168, 768);
        }

        OpenGL.glColor4ub((byte) (color >> 16), (byte) (color >> 8), (byte) color, (byte) (color >> 24));
        OpenGL.glTranslatef((float) x, (float) yPos, 0.0F);
        this.glyphList.callList(character);
        OpenGL.glLoadIdentity();

        if (this.useAlpha || flag) {
            this.renderer.setColorSource(0, 5890, 768);
        }

    }

}
