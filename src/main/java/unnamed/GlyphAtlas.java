/*
 * Packs 256 glyph sprites into one square texture and a matching vertex stream, then draws a
 * character by pointing a draw command at that glyph's four vertices. The constructor finds the
 * largest glyph side, copies each sprite into its grid cell as alpha-only or ARGB pixels, and
 * writes one textured quad per glyph into renderer.scratch before handing it to vertexBuffer. UA
 * sets the command's texture, a pixel-to-clip-space matrix and a start index of ch * 4, so it
 * relies on the constructor having filled atlasTexture and vertexBuffer.
 */
package unnamed;

import java.nio.ByteBuffer;

final class GlyphAtlas extends TextRenderer {

    /**
     * Creates both resources in the constructor and supplies the draw command in UA.
     */
    Context2 renderer;
    /**
     * Holds all 256 glyphs in 16 rows of 16 square cells.
     */
    RenderTarget atlasTexture;
    /**
     * Holds 1024 vertices, four per glyph in char order, 20 bytes each.
     */
    RenderTarget3 vertexBuffer;

    /**
     * Every putFloatSlot method does the same: writes value at the buffer's position, advances it
     * by four bytes and returns the buffer, so only the order of calls sets the vertex layout.
     */
    static ByteBuffer putFloatSlot1(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot2(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot3(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot4(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot5(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot6(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot7(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot8(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot9(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot10(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot11(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot12(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    /**
     * Queues one glyph from the shared atlas and stream, leaving the renderer's own state for the
     * command to use.
     */
    @Override
    final void UA(char ch, int x, int y, int color, boolean outline) {
        renderer.beginDraw();
        renderer.setComposite(1);

        SlotBase command = renderer.drawSlot;
        command.secondaryQueue = atlasTexture;
        command.update(3, color);

        float width = renderer.getViewport(-562324539).getWidth();
        float height = renderer.getViewport(-562324539).getHeight();
        // Scales 2 / width and 2 / height turn a pixel distance into clip space, where the
        // viewport spans 2 units.
        command.listA.setScale(2.0F / width, 2.0F / height, 1.0F, 1.0F);

        // Pixel x maps to x * 2 / width - 1, so with width 800 and pixelOffset 0, x = 400 gives
        // 0.0 (the centre) and x = 0 gives -1.0.
        command.listA.values[12] = (x + renderer.pixelOffset()) * 2.0F / width - 1.0F;
        command.listA.values[13] = (y + renderer.pixelOffset()) * 2.0F / height - 1.0F;
        command.listA.values[14] = -1.0F;

        command.listC.clear();
        command.sink = vertexBuffer;
        // First vertex of the glyph's quad: 'A' (65) starts at vertex 260; only codes 0 to 255
        // have vertices.
        command.index = (int)ch * 4;
        command.source = renderer.defaultSource;
        command.reset();
    }

    static ByteBuffer putFloatSlot13(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    /**
     * glyphs must hold at least 256 non-null sprites, each with pixel arrays read row by row, w
     * values per row.
     */
    GlyphAtlas(Context2 renderer, CacheBase cache, Sprite[] glyphs, boolean alphaOnly) {
        super(renderer, cache);
        this.renderer = renderer;

        // maxSize is the largest width or height over all glyphs, so every glyph fits its square
        // cell; sides up to 12 give a 192-pixel atlas.
        int maxSize = 0;
        for (int i = 0; i < 256; i++) {
            Sprite sprite = glyphs[i];
            if (sprite.height > maxSize) {
                maxSize = sprite.height;
            }
            if (sprite.width > maxSize) {
                maxSize = sprite.width;
            }
        }

        // Glyphs sit in a 16x16 grid of maxSize cells.
        int atlasSize = maxSize * 16;
        if (alphaOnly) {
            byte[] pixels = new byte[atlasSize * atlasSize];
            for (int i = 0; i < 256; i++) {
                Sprite sprite = glyphs[i];
                int h = sprite.height;
                int w = sprite.width;
                // Cell origin is column i % 16, row i / 16; with maxSize 12, glyph 65 starts at
                // (12, 48).
                int dx = i % 16 * maxSize;
                int dy = i / 16 * maxSize;
                int dst = dx + dy * atlasSize;
                int src = 0;
                if (sprite.alpha == null) {
                    byte[] raw = sprite.pixels;
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            byte val = raw[src++];
                            // Without an alpha plane, any nonzero palette index becomes full alpha
                            // and zero stays transparent.
                            pixels[dst++] = (byte) (val == 0 ? 0 : -1);
                        }
                        // After w pixels, skips the rest of the atlas row to reach the same column
                        // on the next line.
                        dst += atlasSize - w;
                    }
                } else {
                    byte[] alpha = sprite.alpha;
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            pixels[dst++] = alpha[src++];
                        }
                        dst += atlasSize - w;
                    }
                }
            }

            // Without an alpha byte format each byte moves to the top byte of an int, so 0xFF
            // becomes 0xFF000000 with zero colour.
            if (!renderer.supports(TextureFormat.alpha, BlendState.unsignedByte)) {
                int[] expanded = new int[pixels.length];
                for (int i = 0; i < pixels.length; i++) {
                    expanded[i] = pixels[i] << 24;
                }
                atlasTexture = renderer.createTexture(atlasSize, atlasSize, false, expanded);
            } else {
                atlasTexture = renderer.createTexture(TextureFormat.alpha, atlasSize, atlasSize, false, pixels);
            }
        } else {
            int[] pixels = new int[atlasSize * atlasSize];
            int size = atlasSize;

            for (int i = 0; i < 256; i++) {
                Sprite sprite = glyphs[i];
                int[] palette = sprite.palette;
                byte[] alpha = sprite.alpha;
                byte[] raw = sprite.pixels;
                int h = sprite.height;
                int w = sprite.width;
                int dx = i % 16 * maxSize;
                int dy = i / 16 * maxSize;
                int dst = dx + dy * size;
                int src = 0;

                if (alpha != null) {
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            // Alpha from the sprite's plane goes in the top byte and colour comes
                            // from the palette entry; alpha 0x80 with palette 0x00FF00 gives
                            // 0x8000FF00.
                            pixels[dst++] = alpha[src] << 24 | palette[raw[src] & 255];
                            src++;
                        }
                        dst += size - w;
                    }
                } else {
                    for (int y = 0; y < h; y++) {
                        for (int x = 0; x < w; x++) {
                            byte val = raw[src++];
                            // Index 0 is skipped, leaving the zero-filled pixel transparent; any
                            // other index is made opaque.
                            if (val != 0) {
                                pixels[dst++] = 0xFF000000 | palette[val & 255];
                            } else {
                                dst++;
                            }
                        }
                        dst += size - w;
                    }
                }
            }

            atlasTexture = renderer.createTexture(size, size, false, pixels);
        }

        atlasTexture.applyState(SentinelPair.FIRST);

        vertexBuffer = renderer.createVertexStream(false);
        // The sizes match the data written below: 256 × 4 × 20 = 20480 bytes, 20 bytes per vertex
        // of five floats.
        vertexBuffer.isReady(20480, 20);

        ByteBuffer buffer = renderer.scratch;
        // Position starts at 0, so position() after the loop is the byte count written.
        buffer.clear();

        // Texture units per atlas pixel: a full-width glyph in column 15 ends at sx + w =
        // atlasSize, where u reaches atlasTexture.scaleX(atlasSize).
        float scaleX = atlasTexture.scaleX(atlasSize) / (float)atlasSize;
        float scaleY = atlasTexture.scaleY(atlasSize) / (float)atlasSize;

        // Four vertices per glyph, each x, y, z, u, v.
        for (int i = 0; i < 256; i++) {
            Sprite sprite = glyphs[i];
            int h = sprite.height;
            int w = sprite.width;
            int oy = sprite.offsetY;
            int ox = sprite.offsetX;
            float sx = (float)(i % 16 * maxSize);
            float sy = (float)(i / 16 * maxSize);
            float u0 = sx * scaleX;
            float v0 = sy * scaleY;
            float u1 = (sx + (float)w) * scaleX;
            float v1 = (sy + (float)h) * scaleY;

            // Corners go (ox, oy), (ox, oy + h), (ox + w, oy + h), (ox + w, oy); positions use the
            // sprite offset, texture coordinates the cell origin.
            putFloatSlot7(buffer, (float)ox);
            putFloatSlot11(buffer, (float)oy);
            putFloatSlot16(buffer, 0);
            putFloatSlot14(buffer, u0);
            putFloatSlot24(buffer, v0);

            putFloatSlot8(buffer, (float)ox);
            putFloatSlot18(buffer, (float)(oy + h));
            putFloatSlot10(buffer, 0);
            putFloatSlot2(buffer, u0);
            putFloatSlot21(buffer, v1);

            putFloatSlot5(buffer, (float)(ox + w));
            putFloatSlot9(buffer, (float)(oy + h));
            putFloatSlot23(buffer, 0);
            putFloatSlot17(buffer, u1);
            putFloatSlot19(buffer, v1);

            putFloatSlot3(buffer, (float)(ox + w));
            putFloatSlot4(buffer, (float)oy);
            putFloatSlot15(buffer, 0);
            putFloatSlot6(buffer, u1);
            putFloatSlot13(buffer, v0);
        }

        // Passes buffer.position() bytes, 20480 after all 256 quads, with the same 20-byte stride.
        vertexBuffer.lockRegion(buffer.position(), 20, renderer.drawMode);
        renderer.flush(12);
    }

    static ByteBuffer putFloatSlot14(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot15(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    @Override
    final void renderGlyph(char ch, int x, int y, int color, boolean outline, GlyphSpec spec, int page, int index) {
    }

    static ByteBuffer putFloatSlot16(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot17(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot18(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot19(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot20(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot21(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot22(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot23(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot24(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }

    static ByteBuffer putFloatSlot25(ByteBuffer buffer, float value) {
        return buffer.putFloat(value);
    }
}
