/*
 * Software-draws a parallelogram given by corner (x0, y0) and its two neighbours (x1, y1) and (x2,
 * y2), mapping an image of width by height onto it. computeBounds widens the corners by the insets
 * and clips the bounding box to the surface's target. On success it writes the clip rectangle, row
 * stride, start offset and fixed-point image gradients to static fields that the abstract span and
 * fill methods read. drawQuad and drawTexturedQuad call it first, then set colour statics or blit;
 * every instance shares these statics, and each computeBounds call overwrites the last. fillQuad
 * tiles drawPoints over an area under a temporary clip.
 */
package unnamed;

abstract class TriangleRasterizer extends Rasterizer {

	/**
	 * computeBounds sets this field and the statics after it, through spanHeight, on each
	 * successful call; baseU and baseV hold the x part of the starting image coordinates.
	 */
	static int baseU;

	static int baseV;

	static int lineStride;

	static int startOffset;

	static int gradientX;

	static int gradientY;

	static int gradientZ;

	static int gradientA;

	static int interpX;

	static int interpY;

	static int slopeA;

	static int slopeB;

	static int clipLeft;

	static int clipTop;

	// negative extent of the clipped bounds
	static int spanWidth;

	static int spanHeight;

	/**
	 * drawQuad writes fillColor and the channel levels below from its color argument before
	 * fillSolid runs.
	 */
	static int fillColor;

	static int redLevel = 0;

	static int greenLevel;

	static int blueLevel = 0;

	static int alphaLevel = 0;

	static int alphaInverse = 0;

	static int tintAlpha = 0;

	static int tintInverse = 0;

	static int tintMix;

	static {
		greenLevel = 0;
		tintMix = 0;
	}

	CacheBase surface;

	int width;

	int height;

	/**
	 * setInsets sets these insets; computeBounds, size, getWidth and readPixels read them on later
	 * calls.
	 */
	int topInset;

	int leftInset;

	int rightInset;

	int bottomInset;

	/**
	 * Scratch array, allocated on the first fillQuad call and reused, that holds the surface clip
	 * saved before tiling.
	 */
	int[] clipBounds;

	@Override
	final void drawTexturedQuad(final float x0, final float y0, final float x1, final float y1, final float x2, final float y2, final int textureId, final GlyphSpec glyph, final int offsetX, final int offsetY) {
		if (Checker.isLocked(this.surface)) {
			throw new IllegalStateException();
		}
		if (!this.computeBounds(x0, y0, x1, y1, x2, y2)) {
			return;
		}
		SoftwareMask glyphSurface;
		final CacheBase texture = (glyphSurface = (SoftwareMask) glyph) == null ? null : glyphSurface.cache;
		// The texture's pixel array and payload are passed with offsets derived from the clip
		// left, clip top and negative height just computed.
		this.blit((int[]) ((PixelSource) texture).source, (int[]) ((Cursor2) texture).payload, clipLeft - offsetX, -offsetY - (spanHeight - clipTop));
	}

	@Override
	abstract void drawTexturedPoints(final int p0, final int p1, final GlyphSpec p2, final int p3, final int p4);

	abstract void drawRow(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	abstract void drawPoints(final int p0, final int p1, final int p2, final int p3, final int p4);

	/**
	 * Returns false when the clipped box is empty; in that case no static field is touched and the
	 * previous draw's values remain.
	 */
	private final boolean computeBounds(float x0, float y0, float x1, float y1, float x2, float y2) {
		final int totalWidth = this.topInset + this.width + this.rightInset;
		final int totalHeight = this.leftInset + this.height + this.bottomInset;
		// totalWidth pairs topInset with rightInset and totalHeight pairs leftInset with
		// bottomInset, as size and getWidth do; the corners move only when a total differs from
		// the plain width or height.
		if (totalWidth != this.width || totalHeight != this.height) {
			// move the corners so that the insets are included
			final float stepXx = (x1 - x0) / totalWidth;
			final float stepXy = (y1 - y0) / totalWidth;
			final float stepYx = (x2 - x0) / totalHeight;
			final float stepYy = (y2 - y0) / totalHeight;
			// Each step is one image pixel along an edge; for example, width 10, topInset 2 and
			// rightInset 0 give totalWidth 12, and x1 - x0 = 24 gives stepXx 2, so topX is 4 and
			// x0 and x2 both shift by 4.
			final float leftX = stepYx * this.leftInset;
			final float leftY = stepYy * this.leftInset;
			final float topX = stepXx * this.topInset;
			final float topY = stepXy * this.topInset;
			final float rightX = -stepXx * this.rightInset;
			final float rightY = -stepXy * this.rightInset;
			final float bottomX = -stepYx * this.bottomInset;
			final float bottomY = -stepYy * this.bottomInset;
			x0 += topX + leftX;
			y0 += topY + leftY;
			x1 += rightX + leftX;
			y1 += rightY + leftY;
			x2 += topX + bottomX;
			y2 += topY + bottomY;
		}
		// The fourth corner, opposite (x0, y0): the two expressions equal x1 + x2 - x0 and y1 + y2
		// - y0.
		final float x3 = x2 + (x1 - x0);
		final float y3 = y1 + (y2 - y0);
		float minX;
		float maxX;
		if (x0 < x1) {
			minX = x0;
			maxX = x1;
		} else {
			minX = x1;
			maxX = x0;
		}
		if (x2 < minX) {
			minX = x2;
		}
		if (x3 < minX) {
			minX = x3;
		}
		if (x2 > maxX) {
			maxX = x2;
		}
		if (x3 > maxX) {
			maxX = x3;
		}
		float minY;
		float maxY;
		if (y0 < y1) {
			minY = y0;
			maxY = y1;
		} else {
			minY = y1;
			maxY = y0;
		}
		if (y2 < minY) {
			minY = y2;
		}
		if (y3 < minY) {
			minY = y3;
		}
		if (y2 > maxY) {
			maxY = y2;
		}
		if (y3 > maxY) {
			maxY = y3;
		}
		if (minX < ((ClipLeftBound) ((RenderTargetHolder) this.surface).target).minX * -2080364715) {
			minX = ((ClipLeftBound) ((RenderTargetHolder) this.surface).target).minX * -2080364715;
		}
		if (maxX > ((ClipRightBound) ((RenderTargetHolder) this.surface).target).maxX * -1851882031) {
			maxX = ((ClipRightBound) ((RenderTargetHolder) this.surface).target).maxX * -1851882031;
		}
		if (minY < ((ClipTopBound) ((RenderTargetHolder) this.surface).target).minY * 819199871) {
			minY = ((ClipTopBound) ((RenderTargetHolder) this.surface).target).minY * 819199871;
		}
		if (maxY > ((ClipBottomBound) ((RenderTargetHolder) this.surface).target).maxY * -802099119) {
			maxY = ((ClipBottomBound) ((RenderTargetHolder) this.surface).target).maxY * -802099119;
		}
		// Both spans are negative for a visible box; zero or positive means nothing lies inside
		// the clip.
		final float spanX = minX - maxX;
		if (spanX >= 0.0F) {
			return false;
		}
		final float spanY = minY - maxY;
		if (spanY >= 0.0F) {
			return false;
		}
		lineStride = ((StrideInfo) ((RenderTargetHolder) this.surface).target).stride * -285285219;
		// Index of the top-left pixel; for example, minY 3.7, stride 100 and minX 5.2 give
		// (int)(300 + 5.2) = 305.
		startOffset = (int) ((int) minY * lineStride + minX);
		// det1 is always -det0; together they supply the signs of the inverse of the edge matrix.
		final float det0 = (x1 - x0) * (y2 - y0) - (y1 - y0) * (x2 - x0);
		final float det1 = (x2 - x0) * (y1 - y0) - (y2 - y0) * (x1 - x0);
		// Entries of that inverse in 4096ths: gradientX and gradientZ are the change of the
		// horizontal image coordinate per screen step in x and in y, scaled by width, and
		// gradientY and gradientA do the same for the vertical coordinate, scaled by height.
		gradientX = (int) ((y2 - y0) * 4096.0F * this.width / det0);
		gradientY = (int) ((y1 - y0) * 4096.0F * this.height / det1);
		gradientZ = (int) ((x2 - x0) * 4096.0F * this.width / det1);
		gradientA = (int) ((x1 - x0) * 4096.0F * this.height / det0);
		// Offset of the first pixel centre from the quad centre, in sixteenths of a pixel; for
		// example, minX 10 with corners averaging 12 gives 160 + 8 - 192 = -24, which is -1.5
		// pixels.
		interpX = (int) (minX * 16.0F + 8.0F - (x0 + x1 + x2 + x3) / 4.0F * 16.0F);
		interpY = (int) (minY * 16.0F + 8.0F - (y0 + y1 + y2 + y3) / 4.0F * 16.0F);
		// width << 11 is half the width in 4096ths, the image centre; adding the y offset times
		// the gradient, shifted back from sixteenths, gives the coordinates at the first row.
		slopeA = (this.width << 11) + (interpY * gradientZ >> 4);
		slopeB = (this.height << 11) + (interpY * gradientA >> 4);
		baseU = interpX * gradientX >> 4;
		baseV = interpX * gradientY >> 4;
		// Integer clip rectangle for the subclasses; spanWidth and spanHeight keep the negative
		// spans.
		clipLeft = (int) minX;
		spanWidth = (int) spanX;
		clipTop = (int) minY;
		spanHeight = (int) spanY;
		return true;
	}

	abstract void drawSpan(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	abstract void blit(final int[] p0, final int[] p1, final int p2, final int p3);

	abstract void drawTransparent(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	final int getOriginY() {
		return this.height;
	}

	abstract void drawOpaque(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	final void readPixels(final int[] array) {
		// The caller's array needs at least four slots, filled in the order top, left, right,
		// bottom.
		array[0] = this.topInset;
		array[1] = this.leftInset;
		array[2] = this.rightInset;
		array[3] = this.bottomInset;
	}

	@Override
	public final int size() {
		// Width including topInset and rightInset, the same sum computeBounds calls totalWidth.
		return this.topInset + this.width + this.rightInset;
	}

	@Override
	final void drawQuad(final float x0, final float y0, final float x1, final float y1, final float x2, final float y2, final int mode, final int color, final int flag, final int unused) {
		if (Checker.isLocked(this.surface)) {
			throw new IllegalStateException();
		}
		if (!this.computeBounds(x0, y0, x1, y1, x2, y2)) {
			return;
		}
		fillColor = color;
		// Every mode except 1 takes alpha from the top byte; mode 0 also splits red, green and
		// blue, and mode 2 builds a tinted colour.
		if (mode != 1) {
			alphaLevel = color >>> 24;
			alphaInverse = 256 - alphaLevel;
			if (mode == 0) {
				redLevel = (color & 0xFF0000) >> 16;
				greenLevel = (color & 0xFF00) >> 8;
				blueLevel = color & 0xFF;
			} else if (mode == 2) {
				tintAlpha = color >>> 24;
				tintInverse = 256 - tintAlpha;
				// Scales each colour channel by tintInverse / 256 in two multiplies, red and blue
				// together and green alone; for example, 0x80FF0000 gives tintInverse 128, and red
				// becomes 0xFF * 128 >> 8 = 0x7F.
				tintMix = ((color & 0xFF00FF) * tintInverse & ~0xFF00FF | (color & 0xFF00) * tintInverse & 0xFF0000) >>> 8;
			}
		}
		// Each mode from 0 to 3 with a flag from 0 to 2 becomes fillSolid(mode, flag); any other
		// combination draws nothing, though the alpha statics may already be set.
		if (mode == 1) {
			if (flag == 0) {
				this.fillSolid(1, 0);
			} else if (flag == 1) {
				this.fillSolid(1, 1);
			} else if (flag == 2) {
				this.fillSolid(1, 2);
			}
		} else if (mode == 0) {
			if (flag == 0) {
				this.fillSolid(0, 0);
			} else if (flag == 1) {
				this.fillSolid(0, 1);
			} else if (flag == 2) {
				this.fillSolid(0, 2);
			}
		} else if (mode == 3) {
			if (flag == 0) {
				this.fillSolid(3, 0);
			} else if (flag == 1) {
				this.fillSolid(3, 1);
			} else if (flag == 2) {
				this.fillSolid(3, 2);
			}
		} else if (mode == 2) {
			if (flag == 0) {
				this.fillSolid(2, 0);
			} else if (flag == 1) {
				this.fillSolid(2, 1);
			} else if (flag == 2) {
				this.fillSolid(2, 2);
			}
		}
	}

	/**
	 * Insets start at 0, so until setInsets runs, computeBounds leaves the corners as given.
	 */
	TriangleRasterizer(final CacheBase surface, final int width, final int height) {
		this.surface = surface;
		this.width = width;
		this.height = height;
	}

	abstract void fillSolid(final int p0, final int p1);

	abstract void drawAlpha(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	final void fillQuad(final int x, final int y, final int areaWidth, final int areaHeight, final int p4, final int p5, final int p6) {
		if (Checker.isLocked(this.surface)) {
			throw new IllegalStateException();
		}
		if (this.clipBounds == null) {
			this.clipBounds = new int[4];
		}
		Checker.getClip(this.surface, this.clipBounds);
		// The clip runs from the target's minimum corner to the far edge of the area, so tiles
		// that overhang it are cut off.
		Checker.setClip(this.surface, ((ClipLeftBound) ((RenderTargetHolder) this.surface).target).minX * -2080364715, ((ClipTopBound) ((RenderTargetHolder) this.surface).target).minY * 819199871, x + areaWidth, y + areaHeight);
		final int tileWidth = this.size();
		final int tileHeight = this.getWidth();
		// Ceiling division: areaWidth 100 with tileWidth 32 gives (100 + 31) / 32 = 4 columns,
		// with the last one clipped at x + 100.
		final int cols = (areaWidth + tileWidth - 1) / tileWidth;
		final int rows = (areaHeight + tileHeight - 1) / tileHeight;
		for (int row = 0; row < rows; ++row) {
			final int rowOffset = row * tileHeight;
			for (int col = 0; col < cols; ++col) {
				this.drawPoints(x + col * tileWidth, y + rowOffset, p4, p5, p6);
			}
		}
		Checker.restoreClip(this.surface, this.clipBounds[0], this.clipBounds[1], this.clipBounds[2], this.clipBounds[3]);
	}

	@Override
	final int getWidth() {
		// Height including leftInset and bottomInset, matching totalHeight in computeBounds.
		return this.leftInset + this.height + this.bottomInset;
	}

	@Override
	final int getOriginX() {
		return this.width;
	}

	abstract void drawSpanAdd(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	abstract void drawSpanLit(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	abstract void drawRect(final int p0, final int p1, final int p2, final int p3, final int p4, final int p5, final int p6, final int p7);

	abstract void drawSpanTinted(final int p0, final int p1, final float p2, final int p3, final int p4, final int p5, final int p6, final int p7, final int p8, final boolean p9);

	@Override
	final void setInsets(final int topInset, final int leftInset, final int rightInset, final int bottomInset) {
		this.topInset = topInset;
		this.leftInset = leftInset;
		this.rightInset = rightInset;
		this.bottomInset = bottomInset;
	}

}
