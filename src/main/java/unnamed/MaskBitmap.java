/*
 * Turns per-row spans into a solid mask texture: in each row, rowLengths[row] pixels from
 * rowOffsets[row] are filled and the rest stay clear. Each factory checks a different format
 * support; if it is supported, one byte per pixel goes to an alpha texture, and if not, opaque
 * ARGB ints are used. Both constructors then call setFlags(false, false).
 */
package unnamed;

final class MaskBitmap extends GlyphSpec {

	static final MaskBitmap createArgbMask(Context2 context, int width, int height, int[] rowOffsets, int[] rowLengths) {
		if (context.supports(Cache.format, PixelTypes.standard)) {
			byte[] mask = new byte[width * height];

			for (int row = 0; row < height; row++) {
				// Spans are not clipped: offset plus length past width spills into the next row,
				// and past the last row throws. With width 4, row 1, offset 1 and length 2,
				// indexes 5 and 6 are filled.
				int index = row * width + rowOffsets[row];

				for (int column = 0; column < rowLengths[row]; column++) {
					mask[index++] = -1;
				}
			}

			return new MaskBitmap(context, width, height, mask);
		} else {
			int[] pixels = new int[width * height];

			for (int row = 0; row < height; row++) {
				int index = row * width + rowOffsets[row];

				for (int column = 0; column < rowLengths[row]; column++) {
					// -16777216 is 0xFF000000, full alpha with zero colour.
					pixels[index++] = -16777216;
				}
			}

			return new MaskBitmap(context, width, height, pixels);
		}
	}

	private MaskBitmap(Context2 context, int width, int height, int[] pixels) {
		image = context.createTexture(width, height, false, pixels);
		image.setFlags(false, false);
	}

	static final MaskBitmap createAlphaMask(Context2 context, int width, int height, int[] rowOffsets, int[] rowLengths) {
		if (context.supports(TextureFormat.alpha, BlendState.unsignedByte)) {
			byte[] mask = new byte[width * height];

			for (int row = 0; row < height; row++) {
				int index = row * width + rowOffsets[row];

				for (int column = 0; column < rowLengths[row]; column++) {
					mask[index++] = -1;
				}
			}

			return new MaskBitmap(context, width, height, mask);
		} else {
			int[] pixels = new int[width * height];

			for (int row = 0; row < height; row++) {
				int index = row * width + rowOffsets[row];

				for (int column = 0; column < rowLengths[row]; column++) {
					pixels[index++] = -16777216;
				}
			}

			return new MaskBitmap(context, width, height, pixels);
		}
	}

	private MaskBitmap(Context2 context, int width, int height, byte[] mask) {
		image = context.createTexture(TextureFormat.alpha, width, height, false, mask);
		image.setFlags(false, false);
	}

	RenderTarget image;
}
