package unnamed;

/**
 * The software toolkit's sprite: its ARGB pixels mapped onto the parallelogram that
 * TriangleRasterizer set up, drawn into the toolkit's pixels.
 */
final class SoftwareSprite extends TriangleRasterizer {
	int[] pixels;

	SoftwareSprite(SoftwareToolkit toolkit, int[] pixels, int width, int height) {
		super(toolkit, width, height);
		this.pixels = pixels;
	}

	@Override
	final void drawPoints(int x, int y, int mode, int colour, int blend) {
		// The quad reaches size() to the right of x and getWidth() below y, as the values are
		// passed.
		drawQuad(x, y, x + size(), y, x, y + getWidth(), mode, colour, blend, 0);
	}

	@Override
	final void drawRect(int x, int y, int width, int height, int mode, int colour, int blend, int flags) {
		drawQuad(x, y, x + width, y, x, y + height, mode, colour, blend, flags);
	}

	@Override
	final void drawTexturedPoints(int x, int y, GlyphSpec mask, int maskX, int maskY) {
		drawTexturedQuad(x, y, x + size(), y, x, y + getWidth(), 0, mask, maskX, maskY);
	}

	@Override
	final void fillSolid(int mode, int blend) {
		// With no mask, every texel that lands on the sprite is drawn.
		fill(mode, blend, null, null, 0, 0);
	}

	// maskX is the mask's column under the first column of the bounds, maskY its row under the row
	// below the bounds.
	@Override
	final void blit(int[] starts, int[] counts, int maskX, int maskY) {
		// fill walks rows while row < -spanHeight, so spanHeight is zero or negative. With
		// spanHeight -4 and maskY 10, the first mask row is 6.
		fill(1, 1, starts, counts, maskX, maskY + spanHeight);
	}

	// Walks the bounds that computeBounds left: u and v are the sprite's column and row, 12 bits
	// fixed, at each pixel's centre.
	private void fill(int mode, int blend, int[] starts, int[] counts, int maskX, int maskRow) {
		// surface must be a SoftwareToolkit; any other toolkit throws ClassCastException here.
		int[] dest = ((SoftwareToolkit) surface).pixels;
		// spanHeight and spanWidth hold the bounds' size negated; a value of zero or more draws
		// nothing.
		for (int row = 0; row < -spanHeight; row++) {
			int u = slopeA + baseU + row * gradientZ;
			int v = slopeB + baseV + row * gradientA;
			int index = startOffset + row * lineStride;
			int m = maskRow + row;
			for (int column = 0; column < -spanWidth; column++, u += gradientX, v += gradientY, index++) {
				// This skips samples that fall off the sprite. With width 3, a u of 3 << 12 is
				// column 3, one past the last.
				if (u < 0 || v < 0 || u >> 12 >= width || v >> 12 >= height)
					continue;
				// With a mask, only columns inside the mask row's span are drawn, and rows outside
				// the mask are skipped.
				if (starts != null && (m < 0 || m >= starts.length || maskX + column < starts[m] || maskX + column >= starts[m] + counts[m]))
					continue;
				int texel = pixels[(v >> 12) * width + (u >> 12)];
				// An unsigned shift, so alpha is 0 to 255 whatever the sign of the texel.
				int alpha = texel >>> 24;
				int rgb = texel;
				if (mode == 0) {
					// Each channel is scaled by its level over 256: red 200 with redLevel 128
					// gives 100.
					rgb = (texel >> 16 & 0xff) * redLevel >> 8 << 16 | (texel >> 8 & 0xff) * greenLevel >> 8 << 8 | (texel & 0xff) * blueLevel >> 8;
					alpha = alpha * alphaLevel >> 8;
				} else if (mode == 2) {
					// Red and blue are scaled by tintAlpha/256 in one multiply and green in
					// another, then tintMix is added.
					rgb = (((texel & 0xff00ff) * tintAlpha & 0xff00ff00 | (texel & 0xff00) * tintAlpha & 0xff0000) >>> 8) + tintMix;
				} else if (mode == 3) {
					// Only the colour is replaced; alpha still comes from the texel, so
					// transparent texels stay transparent.
					rgb = fillColor;
				}
				// A texel whose alpha is 0 after scaling is never plotted, whatever the mode.
				if (alpha != 0)
					SoftwareToolkit.plot(dest, index, rgb, alpha, blend);
			}
		}
	}

	// No first-commit code calls the span members or the draw-buffer members after them: this sprite draws
	// its rows through fill.
	@Override
	final void drawRow(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawSpan(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawTransparent(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawOpaque(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawAlpha(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawSpanAdd(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawSpanLit(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final void drawSpanTinted(int a, int b, float c, int d, int e, int f, int g, int h, int i, boolean j) { throw new UnsupportedOperationException(); }
	@Override
	final Callback getSurface() { throw new UnsupportedOperationException(); }
	@Override
	final void drawPixel(int x, int y, int colour) { throw new UnsupportedOperationException(); }
	@Override
	final void drawBox(int x, int y, int width, int height, int colour, int mode) { throw new UnsupportedOperationException(); }
}
