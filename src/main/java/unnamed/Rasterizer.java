package unnamed;

/**
 * A sprite that a toolkit made (Camera2.createRasterizer): drawn at a point, scaled into a rectangle
 * or mapped onto a parallelogram, plain or through a mask. mode, colour and blend are those of
 * drawQuad: mode 1 draws the sprite's own colours, 0 tints them by the colour, 2 mixes them with the
 * colour by its alpha, 3 draws the colour where the sprite shows; blend 0 writes, 1 blends by alpha,
 * 2 adds.
 */
abstract class Rasterizer {

	abstract void drawPoints(int x, int y, int mode, int colour, int blend);

	abstract void drawRect(int x, int y, int width, int height, int mode, int colour, int blend, int flags);

	abstract void fillQuad(int x, int y, int width, int height, int mode, int colour, int blend);

	abstract void drawQuad(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int colour, int blend, int flags);

	abstract void drawTexturedPoints(int x, int y, GlyphSpec mask, int maskX, int maskY);

	abstract void drawTexturedQuad(float x0, float y0, float x1, float y1, float x2, float y2, int flags, GlyphSpec mask, int maskX, int maskY);

	abstract void setInsets(int left, int top, int right, int bottom);

	abstract void readPixels(int[] insets);

	// The full width with the insets.
	public abstract int size();

	// The full height with the insets.
	abstract int getWidth();

	abstract int getOriginX();

	abstract int getOriginY();

	// The sprite at x, y, blended by its alpha.
	final void drawAt(int x, int y) {
		// Mode 1 draws the sprite's own colours, so the colour 0 has no effect.
		drawPoints(x, y, 1, 0, 1);
	}

	// The sprite stretched over width by height at x, y, blended by its alpha.
	final void drawScaled(int x, int y, int width, int height) {
		// Same mode and blend as drawAt, with flags 0.
		drawRect(x, y, width, height, 1, 0, 1, 0);
	}

	// The native sprite's stride and length; a sprite of the other toolkits has neither.
	int getStride() {
		// Only the native sprite answers; asking any other throws, so callers have to know the
		// kind first.
		throw new UnsupportedOperationException();
	}

	/**
	 * Throws like getStride on every sprite but the native one.
	 */
	public int getLength() {
		throw new UnsupportedOperationException();
	}

	// The render target that the sprite is, where it is one.
	abstract Callback getSurface();

	abstract void drawPixel(int x, int y, int colour);

	abstract void drawBox(int x, int y, int width, int height, int colour, int mode);
}
