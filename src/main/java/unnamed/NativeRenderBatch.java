/*
 * Draws glyphs through a native peer. The constructor gathers an alpha mask, width, height and
 * offsets for each sprite into parallel arrays, then passes them to the native n along with host
 * and viewer. renderGlyph forwards to the native P. finalize releases the peer whenever nativeid
 * is non-zero.
 */
package unnamed;

final class NativeRenderBatch
extends TextRenderer
implements Drawable {

	/**
	 * finalize treats zero as no peer and skips the release.
	 */
	long nativeid;

	/**
	 * Entry i of each parallel array describes sprites[i]. A null element in sprites throws a
	 * NullPointerException at sprite.alpha.
	 */
	NativeRenderBatch(final Host host, final Viewer viewer, final CacheBase cacheBase, Sprite[] sprites, final Rasterizer[] rasterizers) {
		super(host, cacheBase);
		byte[][] alphas = new byte[sprites.length][];
		int[] widths = new int[sprites.length];
		int[] heights = new int[sprites.length];
		int[] offsetsX = new int[sprites.length];
		int[] offsetsY = new int[sprites.length];
		for (int i = 0; i < sprites.length; i++) {
			byte[] pixels;
			Sprite sprite = sprites[i];
			if (sprite.alpha != null) {
				alphas[i] = sprite.alpha;
			}
			else {
				// Without an alpha channel every non-zero pixel becomes fully opaque.
				pixels = sprite.pixels;
				final byte[] alpha = alphas[i] = new byte[pixels.length];
				for (int j = 0; j < pixels.length; ++j) {
					// As an unsigned byte, -1 reads as 255.
					alpha[j] = (byte)(pixels[j] == 0 ? 0 : -1);
				}
			}
			widths[i] = sprite.width;
			heights[i] = sprite.height;
			offsetsX[i] = sprite.offsetX;
			offsetsY[i] = sprite.offsetY;
		}
		// Runs only after every per-sprite array has been filled.
		this.n(host, viewer, alphas, widths, heights, offsetsX, offsetsY);
	}

	@Override
	final native void UA(char character, int glyphId, int r, int g, boolean texture);

	private native void n(Host host, Viewer viewer, byte[][] alphas, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

	@Override
	public final native void ma(boolean enabled);

	private native void P(char character, int glyphId, int r, int g, boolean texture, GlyphSpec spec, int x, int y);

	@Override
	protected final void finalize() {
		// Frees the native peer once the batch is collected.
		if (this.nativeid != 0) {
			NativeHandles.release(this, (byte) 106);
		}
	}

	@Override
	final void renderGlyph(final char character, final int glyphId, final int r, final int g, final boolean texture, final GlyphSpec spec, final int x, final int y) {
		this.P(character, glyphId, r, g, texture, spec, x, y);
	}
}
