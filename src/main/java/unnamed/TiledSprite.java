/*
 * Draws one GL texture as a 2D sprite through a shared Context: at natural size, stretched into a
 * rectangle, mapped onto a parallelogram, tiled across an area, or masked by another sprite's
 * texture. Insets from setInsets surround the image with a padded frame whose size() and
 * getWidth() report, and each draw places the image inside that frame. Once drawPixel captures an
 * overlay texture, drawRect and drawPoints combine it with the main texture on two units via
 * applyChannelTint, then undo that setup with applyOverlayState. Each draw prepares 2D state,
 * binds, sets blending, then emits immediate-mode vertices.
 */
package unnamed;

import jaggl.OpenGL;

final class TiledSprite extends Rasterizer
{
    /**
     * The sprite's image; its scaleY is used as the U extent and scaleX as the V extent of texture
     * coordinates, and sourceWidth and sourceHeight give the drawn size in pixels.
     */
    GlTexture texture;
    /**
     * Insets of empty space around the image: size() and getWidth() add them to the source size,
     * and draws offset the image by left and top.
     */
    int left;
    int top;
    int right;
    int bottom;
    /**
     * Set by setInsets to true when any inset is non-zero; draws test it to choose the padded
     * path.
     */
    boolean hasOffset;
    /**
     * Null until drawPixel creates it; while set, drawRect and drawPoints take the two-texture
     * tinted path.
     */
    GlTexture overlay;
    Context renderState;
    /**
     * Selects the tint colour in applyChannelTint; set by drawPixel and 0 by default.
     */
    int channel;
    
    /**
     * Undoes applyChannelTint: clears unit 1's texture and resets its combine and source settings,
     * then resets unit 0's colour source, leaving unit 0 active as applyChannelTint also does.
     */
    final void applyOverlayState() {
        this.renderState.setActiveTextureUnit(1);
        this.renderState.bindTexture((Image2)null);
        this.renderState.setCombineModes(8448, 8448);
        this.renderState.setColorSource(1, 34168, 768);
        this.renderState.setAlphaSource(0, 5890, 770);
        this.renderState.setActiveTextureUnit(0);
        this.renderState.setColorSource(1, 34168, 768);
    }
    
    /**
     * Sets up two units for an overlay draw: unit 1 gets the main texture with the blend
     * getCombineMode derives from combineMode, and unit 0 gets the overlay with a fixed combine.
     * These settings stay on the context, so each caller runs applyOverlayState after its glEnd.
     */
    private final void applyChannelTint(final int combineMode) {
        this.renderState.setActiveTextureUnit(1);
        this.renderState.bindTexture(this.texture);
        this.renderState.setCombineModes(this.renderState.getCombineMode(combineMode), 7681);
        this.renderState.setColorSource(1, 34167, 768);
        this.renderState.setAlphaSource(0, 34168, 770);
        this.renderState.setActiveTextureUnit(0);
        this.renderState.bindTexture(this.overlay);
        this.renderState.setCombineModes(34479, 7681);
        this.renderState.setColorSource(1, 34166, 768);
        // Channels 0 to 2 raise one of red, green or blue to 1.0 and keep the others at 0.5;
        // channel 3 sets all three to 128.5; for any other value no texture colour is set here.
        if (this.channel == 0) {
            this.renderState.setTextureColor(1.0f, 0.5f, 0.5f, 0.0f);
        }
        else if (this.channel == 1) {
            this.renderState.setTextureColor(0.5f, 1.0f, 0.5f, 0.0f);
        }
        else if (this.channel == 2) {
            this.renderState.setTextureColor(0.5f, 0.5f, 1.0f, 0.0f);
        }
        else if (this.channel == 3) {
            this.renderState.setTextureColor(128.5f, 128.5f, 128.5f, 0.0f);
        }
    }
    
    /**
     * Captures a new overlay texture from position (x, y) with the main texture's source size,
     * replacing any earlier overlay, and stores the channel later tinted draws use.
     */
    final void drawPixel(final int x, final int y, final int channel) {
        // halve the colour channels while the overlay is copied, then restore the defaults
        OpenGL.glPixelTransferf(3348, 0.5f);
        OpenGL.glPixelTransferf(3349, 0.499f);
        OpenGL.glPixelTransferf(3352, 0.5f);
        OpenGL.glPixelTransferf(3353, 0.499f);
        OpenGL.glPixelTransferf(3354, 0.5f);
        OpenGL.glPixelTransferf(3355, 0.499f);
        // The overlay must be created between the two blocks of glPixelTransferf calls so only
        // this copy is altered; the block below sets 0.5 back to 1.0 and 0.499 back to 0.0.
        this.overlay = GlTexture.createTexture(this.renderState, x, y, this.texture.sourceWidth, this.texture.sourceHeight);
        this.channel = channel;
        OpenGL.glPixelTransferf(3348, 1.0f);
        OpenGL.glPixelTransferf(3349, 0.0f);
        OpenGL.glPixelTransferf(3352, 1.0f);
        OpenGL.glPixelTransferf(3353, 0.0f);
        OpenGL.glPixelTransferf(3354, 1.0f);
        OpenGL.glPixelTransferf(3355, 0.0f);
    }
    
    /**
     * Tiles the sprite over the area (x, y, width, height), tinted with the ARGB color.
     * Un-normalized textures and sprites with insets are drawn one quad per tile, stepping by the
     * padded size; otherwise one quad is drawn whose texture coordinates are scaled by how many
     * source sizes fit.
     */
    @Override
    final void fillQuad(final int x, final int y, final int width, final int height, final int combineMode, final int color, final int blendMode) {
        final int endX = x + width;
        final int endY = y + height;
        // Passes false to setEnabled here, where drawRect and drawQuad pass bit 0 of flags.
        this.texture.setEnabled(false);
        this.renderState.prepare2D();
        this.renderState.bindTexture(this.texture);
        this.renderState.setBlendMode(blendMode);
        this.renderState.setTextureBlend(combineMode);
        // Unpacks ARGB: bits 16-23 red, 8-15 green, 0-7 blue, 24-31 alpha; each byte cast keeps
        // the low eight bits, so 0x80FF0000 gives red 255, green 0, blue 0, alpha 128.
        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        if (!this.texture.normalized || this.hasOffset) {
            OpenGL.glPushMatrix();
            // Shifts the whole grid by the left and top insets so each image sits inside its
            // padded cell; the loop bounds below are compared in unshifted coordinates.
            OpenGL.glTranslatef((float)this.left, (float)this.top, 0.0f);
            // Tiles step by the padded width size() and padded height getWidth(), while each quad
            // covers only the source size, so insets leave gaps between tiles.
            final int size = this.size();
            final int height2 = this.getWidth();
            int rowTop = y;
            int firstColumnRight = x + this.texture.sourceWidth;
            int rowBottom = y + this.texture.sourceHeight;
            OpenGL.glBegin(7);
            // Only rows whose full height fits within endY are drawn in this loop, and only whole
            // columns in the inner one; remainders are handled after each loop.
            while (rowBottom <= endY) {
                int columnLeft = x;
                int columnRight = firstColumnRight;
                while (columnRight <= endX) {
                    OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                    OpenGL.glVertex2i(columnLeft, rowTop);
                    OpenGL.glTexCoord2f(0.0f, 0.0f);
                    OpenGL.glVertex2i(columnLeft, rowBottom);
                    OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
                    OpenGL.glVertex2i(columnRight, rowBottom);
                    OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                    OpenGL.glVertex2i(columnRight, rowTop);
                    columnRight += size;
                    columnLeft += size;
                }
                // partial tile at the right edge
                if (columnLeft < endX) {
                    // Example: sourceWidth 32, no insets, x 0, width 80: tiles cover 0-32 and
                    // 32-64, columnLeft ends at 64, and this quad spans 64-80 with U = scaleY * 16
                    // / 32, half the texture width.
                    final float partialU = this.texture.scaleY * (endX - columnLeft) / this.texture.sourceWidth;
                    OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                    OpenGL.glVertex2i(columnLeft, rowTop);
                    OpenGL.glTexCoord2f(0.0f, 0.0f);
                    OpenGL.glVertex2i(columnLeft, rowBottom);
                    OpenGL.glTexCoord2f(partialU, 0.0f);
                    OpenGL.glVertex2i(endX, rowBottom);
                    OpenGL.glTexCoord2f(partialU, this.texture.scaleX);
                    OpenGL.glVertex2i(endX, rowTop);
                }
                rowTop += height2;
                rowBottom += height2;
            }
            // partial row at the bottom edge
            if (rowTop < endY) {
                // The top edge keeps V = scaleX and the bottom gets a smaller V, so the partial
                // row shows the image's upper slice. Example: sourceHeight 32 with 8 pixels left
                // gives partialV = scaleX * 24 / 32, three quarters of scaleX.
                final float partialV = this.texture.scaleX * (this.texture.sourceHeight - (endY - rowTop)) / this.texture.sourceHeight;
                int columnLeft = x;
                int columnRight = firstColumnRight;
                while (columnRight <= endX) {
                    OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                    OpenGL.glVertex2i(columnLeft, rowTop);
                    OpenGL.glTexCoord2f(0.0f, partialV);
                    OpenGL.glVertex2i(columnLeft, endY);
                    OpenGL.glTexCoord2f(this.texture.scaleY, partialV);
                    OpenGL.glVertex2i(columnRight, endY);
                    OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                    OpenGL.glVertex2i(columnRight, rowTop);
                    columnRight += size;
                    columnLeft += size;
                }
                // Corner piece where the partial column meets the partial row, clipped in both U
                // and V.
                if (columnLeft < endX) {
                    final float partialU = this.texture.scaleY * (endX - columnLeft) / this.texture.sourceWidth;
                    OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                    OpenGL.glVertex2i(columnLeft, rowTop);
                    OpenGL.glTexCoord2f(0.0f, partialV);
                    OpenGL.glVertex2i(columnLeft, endY);
                    OpenGL.glTexCoord2f(partialU, partialV);
                    OpenGL.glVertex2i(endX, endY);
                    OpenGL.glTexCoord2f(partialU, this.texture.scaleX);
                    OpenGL.glVertex2i(endX, rowTop);
                }
            }
            OpenGL.glEnd();
            OpenGL.glPopMatrix();
        }
        else {
            // Single-quad path: coordinates scale with how many source sizes fit, e.g. width 80
            // over sourceWidth 32 gives maxU = 2.5 * scaleY; V is maxV at y and 0 at y + height,
            // matching the flipped V of the other draws.
            final float maxV = this.texture.scaleX * height / this.texture.sourceHeight;
            final float maxU = this.texture.scaleY * width / this.texture.sourceWidth;
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0f, maxV);
            OpenGL.glVertex2i(x, y);
            OpenGL.glTexCoord2f(0.0f, 0.0f);
            OpenGL.glVertex2i(x, y + height);
            OpenGL.glTexCoord2f(maxU, 0.0f);
            OpenGL.glVertex2i(x + width, y + height);
            OpenGL.glTexCoord2f(maxU, maxV);
            OpenGL.glVertex2i(x + width, y);
            OpenGL.glEnd();
        }
    }
    
    /**
     * Creates the texture from the region (x, y, width, height) via GlTexture.createTexture, with
     * no insets, no overlay and channel 0.
     */
    TiledSprite(final Context renderState, final int x, final int y, final int width, final int height) {
        this.channel = 0;
        this.top = 0;
        this.bottom = 0;
        this.hasOffset = false;
        this.right = 0;
        this.left = 0;
        this.renderState = renderState;
        this.texture = GlTexture.createTexture(renderState, x, y, width, height);
    }
    
    /**
     * Stretches the sprite into the rectangle (x, y, width, height). Without insets the image
     * fills it; with insets the padded frame is scaled to fit and the image drawn at its scaled
     * offset. With an overlay it takes the tinted two-texture path and enables the overlay
     * texture.
     */
    @Override
    final void drawRect(final int x, final int y, final int width, final int height, final int combineMode, final int color, final int blendMode, final int flags) {
        // Bit 0 of flags is passed to the texture's setEnabled; other bits are not read.
        this.texture.setEnabled((flags & 0x1) != 0x0);
        this.renderState.prepare2D();
        this.renderState.setBlendMode(blendMode);
        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        if (!this.hasOffset) {
            if (this.overlay == null) {
                this.renderState.bindTexture(this.texture);
                this.renderState.setTextureBlend(combineMode);
                OpenGL.glBegin(7);
                // The top edge (y) gets V = scaleX and the bottom edge V = 0, so texture rows run
                // bottom-up; every draw in this class maps V this way.
                OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                OpenGL.glVertex2i(x, y);
                OpenGL.glTexCoord2f(0.0f, 0.0f);
                OpenGL.glVertex2i(x, y + height);
                OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
                OpenGL.glVertex2i(x + width, y + height);
                OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                OpenGL.glVertex2i(x + width, y);
                OpenGL.glEnd();
            }
            else {
                this.applyChannelTint(combineMode);
                this.overlay.setEnabled(true);
                OpenGL.glBegin(7);
                // Identical coordinates go to both units through glMultiTexCoord2f and
                // glTexCoord2f, so overlay and main texture are sampled at the same place.
                OpenGL.glMultiTexCoord2f(33985, 0.0f, this.texture.scaleX);
                OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                OpenGL.glVertex2i(x, y);
                OpenGL.glMultiTexCoord2f(33985, 0.0f, 0.0f);
                OpenGL.glTexCoord2f(0.0f, 0.0f);
                OpenGL.glVertex2i(x, y + height);
                OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, 0.0f);
                OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
                OpenGL.glVertex2i(x + width, y + height);
                OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, this.texture.scaleX);
                OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                OpenGL.glVertex2i(x + width, y);
                OpenGL.glEnd();
                // Runs after glEnd so the two-unit setup does not carry into the next draw.
                this.applyOverlayState();
            }
        }
        else {
            // Scales the padded frame to the target. Example: sourceWidth 30, left 1, right 1
            // gives size() 32; width 64 gives scaleWidth 2, so x0 = x + 2 and x1 = x0 + 60 = x +
            // 62.
            final float scaleWidth = width / (float)this.size();
            final float scaleHeight = height / (float)this.getWidth();
            final float x0 = x + this.left * scaleWidth;
            final float y0 = y + this.top * scaleHeight;
            final float x1 = x0 + this.texture.sourceWidth * scaleWidth;
            final float y1 = y0 + this.texture.sourceHeight * scaleHeight;
            if (this.overlay == null) {
                this.renderState.bindTexture(this.texture);
                this.renderState.setTextureBlend(combineMode);
                OpenGL.glBegin(7);
                OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                OpenGL.glVertex2f(x0, y0);
                OpenGL.glTexCoord2f(0.0f, 0.0f);
                OpenGL.glVertex2f(x0, y1);
                OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
                OpenGL.glVertex2f(x1, y1);
                OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                OpenGL.glVertex2f(x1, y0);
                OpenGL.glEnd();
            }
            else {
                this.applyChannelTint(combineMode);
                this.overlay.setEnabled(true);
                OpenGL.glBegin(7);
                OpenGL.glMultiTexCoord2f(33985, 0.0f, this.texture.scaleX);
                OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
                OpenGL.glVertex2f(x0, y0);
                OpenGL.glMultiTexCoord2f(33985, 0.0f, 0.0f);
                OpenGL.glTexCoord2f(0.0f, 0.0f);
                OpenGL.glVertex2f(x0, y1);
                OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, 0.0f);
                OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
                OpenGL.glVertex2f(x1, y1);
                OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, this.texture.scaleX);
                OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
                OpenGL.glVertex2f(x1, y0);
                OpenGL.glEnd();
                this.applyOverlayState();
            }
        }
    }
    
    /**
     * Padded width: source width plus the left and right insets.
     */
    @Override
    public final int size() {
        return this.texture.sourceWidth + this.left + this.right;
    }
    
    /**
     * Creates the texture from an int pixel array; offset and scanSize reach createTexture in that
     * order.
     */
    TiledSprite(final Context renderState, final int width, final int height, final int[] pixels, final int scanSize, final int offset) {
        this.channel = 0;
        this.top = 0;
        this.bottom = 0;
        this.hasOffset = false;
        this.right = 0;
        this.left = 0;
        this.renderState = renderState;
        this.texture = GlTexture.createTexture(renderState, width, height, false, pixels, offset, scanSize);
    }
    
    /**
     * Writes the insets into array[0..3] as left, top, right, bottom; a shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    final void readPixels(final int[] array) {
        array[0] = this.left;
        array[1] = this.top;
        array[2] = this.right;
        array[3] = this.bottom;
    }
    
    /**
     * Padded height: source height plus the top and bottom insets; fillQuad, drawRect and drawQuad
     * use it as the vertical frame size.
     */
    @Override
    final int getWidth() {
        return this.texture.sourceHeight + this.top + this.bottom;
    }
    
    /**
     * Copies a width-by-height block from (sourceX, sourceY) into the texture at (x, y): through
     * context.readPixels and an upload when copyViaReadPixels is set, otherwise directly with
     * copySubImage.
     */
    final void drawBox(final int x, final int y, final int width, final int height, final int sourceX, final int sourceY) {
        if (this.renderState.copyViaReadPixels) {
            final int[] pixels = this.renderState.readPixels(sourceX, sourceY, width, height);
            // If readPixels returns null nothing is copied and no error is raised.
            if (pixels != null) {
                // force the read-back pixels to be opaque
                for (int i = 0; i < pixels.length; ++i) {
                    // OR-ing 0xFF000000 sets alpha to 255, e.g. 0x00123456 becomes 0xFF123456.
                    pixels[i] |= 0xFF000000;
                }
                this.drawRegionWithData(x, y, width, height, pixels, 0, width);
            }
        }
        else {
            this.texture.copySubImage(x, y, width, height, sourceX, sourceY);
        }
    }
    
    /**
     * Rows are read from pixels starting at offset, scanSize ints apart.
     */
    private final void drawRegionWithData(final int x, final int y, final int width, final int height, final int[] pixels, final int offset, final int scanSize) {
        this.texture.uploadIntSubImage(x, y, width, height, pixels, offset, scanSize, true);
    }
    
    /**
     * Unpadded source width; getOriginY reports the unpadded source height, unlike size() and
     * getWidth().
     */
    @Override
    final int getOriginX() {
        return this.texture.sourceWidth;
    }
    
    /**
     * Draws the sprite at natural size at (x, y) plus the left and top insets, with a
     * MaskedSprite's texture on unit 1 as a mask placed at (maskX, maskY) in the same screen
     * space. Texture blend, combine and blend mode are fixed here, and the unit-1 settings are
     * reset afterwards.
     */
    @Override
    final void drawTexturedPoints(final int x, final int y, final GlyphSpec mask, final int maskX, final int maskY) {
        // mask must be a MaskedSprite, otherwise the cast throws ClassCastException.
        final GlTexture sprite = ((MaskedSprite)mask).sprite;
        this.texture.setEnabled(false);
        this.renderState.prepare2D();
        this.renderState.bindTexture(this.texture);
        this.renderState.setTextureBlend(1);
        this.renderState.setActiveTextureUnit(1);
        this.renderState.bindTexture(sprite);
        this.renderState.setCombineModes(7681, 8448);
        this.renderState.setColorSource(0, 34168, 768);
        this.renderState.setBlendMode(1);
        final int x0 = x + this.left;
        final int y0 = y + this.top;
        final int x1 = x0 + this.texture.sourceWidth;
        final int y1 = y0 + this.texture.sourceHeight;
        // Mask coordinates come from each vertex's offset from (maskX, maskY) times the mask's
        // extent per pixel, with V flipped from scaleX. Example: mask sourceWidth 64 and scaleY
        // 1.0; a vertex 16 pixels right of maskX gets u = 16 / 64 = 0.25.
        final float uScale = sprite.scaleY / sprite.sourceWidth;
        final float vScale = sprite.scaleX / sprite.sourceHeight;
        final float u0 = (x0 - maskX) * uScale;
        final float u1 = (x1 - maskX) * uScale;
        final float v0 = sprite.scaleX - (y0 - maskY) * vScale;
        final float v1 = sprite.scaleX - (y1 - maskY) * vScale;
        OpenGL.glBegin(7);
        OpenGL.glColor3f(1.0f, 1.0f, 1.0f);
        OpenGL.glMultiTexCoord2f(33984, 0.0f, this.texture.scaleX);
        OpenGL.glMultiTexCoord2f(33985, u0, v0);
        OpenGL.glVertex2i(x0, y0);
        OpenGL.glMultiTexCoord2f(33984, 0.0f, 0.0f);
        OpenGL.glMultiTexCoord2f(33985, u0, v1);
        OpenGL.glVertex2i(x0, y0 + this.texture.sourceHeight);
        OpenGL.glMultiTexCoord2f(33984, this.texture.scaleY, 0.0f);
        OpenGL.glMultiTexCoord2f(33985, u1, v1);
        OpenGL.glVertex2i(x0 + this.texture.sourceWidth, y0 + this.texture.sourceHeight);
        OpenGL.glMultiTexCoord2f(33984, this.texture.scaleY, this.texture.scaleX);
        OpenGL.glMultiTexCoord2f(33985, u1, v0);
        OpenGL.glVertex2i(x0 + this.texture.sourceWidth, y0);
        OpenGL.glEnd();
        // Resets the mask unit while it is still active, and only then returns to unit 0.
        this.renderState.setColorSource(0, 5890, 768);
        this.renderState.setTextureBlend(0);
        this.renderState.bindTexture((Image2)null);
        this.renderState.setActiveTextureUnit(0);
    }
    
    /**
     * Creates an empty width-by-height texture, RGBA when hasAlpha is set and RGB otherwise, with
     * unsigned-byte components.
     */
    TiledSprite(final Context renderState, final int width, final int height, final boolean hasAlpha) {
        this.channel = 0;
        this.top = 0;
        this.bottom = 0;
        this.hasOffset = false;
        this.right = 0;
        this.left = 0;
        this.renderState = renderState;
        this.texture = GlTexture.createTexture(renderState, hasAlpha ? TextureFormat.rgba : TextureFormat.rgb, BlendState.unsignedByte, width, height);
    }
    
    /**
     * Returns the texture's layer cursor for layer 0 as a Callback.
     */
    final Callback getSurface() {
        return this.texture.createLayerCursor(0);
    }

    // The sprite's pixels live in its texture: it has no draw buffer of its own.
    final int getStride() { throw new UnsupportedOperationException(); }

    public final int getLength() { throw new UnsupportedOperationException(); }
    
    /**
     * Stores the four insets and recomputes hasOffset, which is true for any non-zero value,
     * negatives included.
     */
    @Override
    final void setInsets(final int left, final int top, final int right, final int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.hasOffset = (this.left != 0 || this.top != 0 || this.right != 0 || this.bottom != 0);
    }
    
    /**
     * Maps the sprite onto the parallelogram given by its top-left, top-right and bottom-left
     * corners, tinted with color. With insets, the corners first move inward so the image covers
     * only its part of the padded frame.
     */
    @Override
    final void drawQuad(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, final int combineMode, final int color, final int blendMode, final int flags) {
        // Per-pixel edge steps come from dividing by the padded size. Example: topLeft (0,0),
        // topRight (64,0), sourceWidth 28 with left and right 2 gives size() 32 and a step of 2,
        // so topLeft moves to (4,0) and topRight to (60,0), 56 pixels for the 28-pixel image.
        if (this.hasOffset) {
            final float fullWidth = (float)this.size();
            final float fullHeight = (float)this.getWidth();
            final float acrossX = (topRightX - topLeftX) / fullWidth;
            final float acrossY = (topRightY - topLeftY) / fullWidth;
            final float downX = (bottomLeftX - topLeftX) / fullHeight;
            final float downY = (bottomLeftY - topLeftY) / fullHeight;
            final float topShiftX = downX * this.top;
            final float topShiftY = downY * this.top;
            final float leftShiftX = acrossX * this.left;
            final float leftShiftY = acrossY * this.left;
            final float rightShiftX = -acrossX * this.right;
            final float rightShiftY = -acrossY * this.right;
            final float bottomShiftX = -downX * this.bottom;
            final float bottomShiftY = -downY * this.bottom;
            topLeftX = topLeftX + leftShiftX + topShiftX;
            topLeftY = topLeftY + leftShiftY + topShiftY;
            topRightX = topRightX + rightShiftX + topShiftX;
            topRightY = topRightY + rightShiftY + topShiftY;
            bottomLeftX = bottomLeftX + leftShiftX + bottomShiftX;
            bottomLeftY = bottomLeftY + leftShiftY + bottomShiftY;
        }
        // The fourth corner completes the parallelogram: topRight plus the edge vector bottomLeft
        // - topLeft.
        final float bottomRightX = bottomLeftX + (topRightX - topLeftX);
        final float bottomRightY = topRightY + (bottomLeftY - topLeftY);
        this.texture.setEnabled((flags & 0x1) != 0x0);
        this.renderState.prepare2D();
        this.renderState.bindTexture(this.texture);
        this.renderState.setBlendMode(blendMode);
        this.renderState.setTextureBlend(combineMode);
        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        OpenGL.glBegin(7);
        OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
        OpenGL.glVertex2f(topLeftX, topLeftY);
        OpenGL.glTexCoord2f(0.0f, 0.0f);
        OpenGL.glVertex2f(bottomLeftX, bottomLeftY);
        OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
        OpenGL.glVertex2f(bottomRightX, bottomRightY);
        OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
        OpenGL.glVertex2f(topRightX, topRightY);
        OpenGL.glEnd();
    }
    
    /**
     * Draws the sprite at natural size at (x, y) offset by the left and top insets; right and
     * bottom are not read. With an overlay it takes the tinted two-texture path, passing false to
     * the overlay's setEnabled where drawRect passes true.
     */
    @Override
    final void drawPoints(final int x, final int y, final int combineMode, final int color, final int blendMode) {
        this.texture.setEnabled(false);
        this.renderState.prepare2D();
        this.renderState.setBlendMode(blendMode);
        OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
        final int drawX = x + this.left;
        final int drawY = y + this.top;
        if (this.overlay == null) {
            this.renderState.bindTexture(this.texture);
            this.renderState.setTextureBlend(combineMode);
            OpenGL.glBegin(7);
            OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
            OpenGL.glVertex2i(drawX, drawY);
            OpenGL.glTexCoord2f(0.0f, 0.0f);
            OpenGL.glVertex2i(drawX, drawY + this.texture.sourceHeight);
            OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
            OpenGL.glVertex2i(drawX + this.texture.sourceWidth, drawY + this.texture.sourceHeight);
            OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
            OpenGL.glVertex2i(drawX + this.texture.sourceWidth, drawY);
            OpenGL.glEnd();
        }
        else {
            this.applyChannelTint(combineMode);
            this.overlay.setEnabled(false);
            OpenGL.glBegin(7);
            OpenGL.glMultiTexCoord2f(33985, 0.0f, this.texture.scaleX);
            OpenGL.glTexCoord2f(0.0f, this.texture.scaleX);
            OpenGL.glVertex2i(drawX, drawY);
            OpenGL.glMultiTexCoord2f(33985, 0.0f, 0.0f);
            OpenGL.glTexCoord2f(0.0f, 0.0f);
            OpenGL.glVertex2i(drawX, drawY + this.texture.sourceHeight);
            OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, 0.0f);
            OpenGL.glTexCoord2f(this.texture.scaleY, 0.0f);
            OpenGL.glVertex2i(drawX + this.texture.sourceWidth, drawY + this.texture.sourceHeight);
            OpenGL.glMultiTexCoord2f(33985, this.texture.scaleY, this.texture.scaleX);
            OpenGL.glTexCoord2f(this.texture.scaleY, this.texture.scaleX);
            OpenGL.glVertex2i(drawX + this.texture.sourceWidth, drawY);
            OpenGL.glEnd();
            this.applyOverlayState();
        }
    }
    
    @Override
    final int getOriginY() {
        return this.texture.sourceHeight;
    }
    
    /**
     * Combines drawQuad's parallelogram mapping and inset adjustment with drawTexturedPoints' mask
     * on unit 1, computing each mask coordinate from that corner's own screen position, so the
     * mask stays fixed on screen however the quad is turned.
     */
    @Override
    final void drawTexturedQuad(float topLeftX, float topLeftY, float topRightX, float topRightY, float bottomLeftX, float bottomLeftY, final int flags, final GlyphSpec mask, final int maskX, final int maskY) {
        final GlTexture sprite = ((MaskedSprite)mask).sprite;
        if (this.hasOffset) {
            final float fullWidth = (float)this.size();
            final float fullHeight = (float)this.getWidth();
            final float acrossX = (topRightX - topLeftX) / fullWidth;
            final float acrossY = (topRightY - topLeftY) / fullWidth;
            final float downX = (bottomLeftX - topLeftX) / fullHeight;
            final float downY = (bottomLeftY - topLeftY) / fullHeight;
            final float topShiftX = downX * this.top;
            final float topShiftY = downY * this.top;
            final float leftShiftX = acrossX * this.left;
            final float leftShiftY = acrossY * this.left;
            final float rightShiftX = -acrossX * this.right;
            final float rightShiftY = -acrossY * this.right;
            final float bottomShiftX = -downX * this.bottom;
            final float bottomShiftY = -downY * this.bottom;
            topLeftX = topLeftX + leftShiftX + topShiftX;
            topLeftY = topLeftY + leftShiftY + topShiftY;
            topRightX = topRightX + rightShiftX + topShiftX;
            topRightY = topRightY + rightShiftY + topShiftY;
            bottomLeftX = bottomLeftX + leftShiftX + bottomShiftX;
            bottomLeftY = bottomLeftY + leftShiftY + bottomShiftY;
        }
        final float bottomRightX = bottomLeftX + (topRightX - topLeftX);
        final float bottomRightY = topRightY + (bottomLeftY - topLeftY);
        this.texture.setEnabled((flags & 0x1) != 0x0);
        this.renderState.prepare2D();
        this.renderState.bindTexture(this.texture);
        this.renderState.setTextureBlend(1);
        this.renderState.setActiveTextureUnit(1);
        this.renderState.bindTexture(sprite);
        this.renderState.setCombineModes(7681, 8448);
        this.renderState.setColorSource(0, 34168, 768);
        this.renderState.setBlendMode(1);
        // Same per-pixel mask scales as drawTexturedPoints; with a rotated quad the four mask
        // coordinates follow the rotated corners rather than an axis-aligned box.
        final float uScale = sprite.scaleY / sprite.sourceWidth;
        final float vScale = sprite.scaleX / sprite.sourceHeight;
        OpenGL.glBegin(7);
        OpenGL.glColor3f(1.0f, 1.0f, 1.0f);
        OpenGL.glMultiTexCoord2f(33984, 0.0f, this.texture.scaleX);
        OpenGL.glMultiTexCoord2f(33985, uScale * (topLeftX - maskX), sprite.scaleX - vScale * (topLeftY - maskY));
        OpenGL.glVertex2f(topLeftX, topLeftY);
        OpenGL.glMultiTexCoord2f(33984, 0.0f, 0.0f);
        OpenGL.glMultiTexCoord2f(33985, uScale * (bottomLeftX - maskX), sprite.scaleX - vScale * (bottomLeftY - maskY));
        OpenGL.glVertex2f(bottomLeftX, bottomLeftY);
        OpenGL.glMultiTexCoord2f(33984, this.texture.scaleY, 0.0f);
        OpenGL.glMultiTexCoord2f(33985, uScale * (bottomRightX - maskX), sprite.scaleX - vScale * (bottomRightY - maskY));
        OpenGL.glVertex2f(bottomRightX, bottomRightY);
        OpenGL.glMultiTexCoord2f(33984, this.texture.scaleY, this.texture.scaleX);
        OpenGL.glMultiTexCoord2f(33985, uScale * (topRightX - maskX), sprite.scaleX - vScale * (topRightY - maskY));
        OpenGL.glVertex2f(topRightX, topRightY);
        OpenGL.glEnd();
        // Resets unit 1 before returning to unit 0, in the same order as drawTexturedPoints.
        this.renderState.setColorSource(0, 5890, 768);
        this.renderState.setTextureBlend(0);
        this.renderState.bindTexture((Image2)null);
        this.renderState.setActiveTextureUnit(0);
    }
}
