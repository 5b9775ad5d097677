/*
 * Precomputes RGB for every 16-bit HSL map colour by the usual HSL-to-RGB formula, and forwards
 * siftDown to HeapUtils.
 */
package unnamed;

final class Brightness {

	/** The RGB of each 16-bit map colour: 6 bits of hue, 3 of saturation, 7 of lightness. */
	static final int[] palette = new int[65536];

	static {
		for (int hsl = 0; hsl < palette.length; hsl++) {
			// Hue and saturation take the middle of their bucket: hsl 0 gives hue 0.5/64,
			// saturation 0.0625 and lightness 0, so black.
			double hue = ((hsl >> 10) + 0.5) / 64.0, saturation = ((hsl >> 7 & 7) + 0.5) / 8.0, lightness = (hsl & 127) / 128.0;
			double high = lightness < 0.5 ? lightness * (1.0 + saturation) : lightness + saturation - lightness * saturation;
			double low = 2.0 * lightness - high;
			palette[hsl] = channel(low, high, hue + 1.0 / 3.0) << 16 | channel(low, high, hue) << 8 | channel(low, high, hue - 1.0 / 3.0);
		}
	}

	private static int channel(double low, double high, double hue) {
		// Wraps the shifted hue back into 0..1 before the segment is chosen.
		hue = hue < 0.0 ? hue + 1.0 : hue > 1.0 ? hue - 1.0 : hue;
		double value = hue < 1.0 / 6.0 ? low + (high - low) * 6.0 * hue : hue < 0.5 ? high : hue < 2.0 / 3.0 ? low + (high - low) * (2.0 / 3.0 - hue) * 6.0 : low;
		return (int) (value * 255.0);
	}

	static final void siftDown(CacheBase heap, int index) {
		HeapUtils.siftDown(heap, index);
	}
}
