package unnamed;

final class ColorUtil {

	/**
	 * Packs a hue, saturation and lightness of 0 to 255 into the 16 bits that the map's colours use:
	 * 6 bits of hue, 3 of saturation, 7 of lightness.
	 */
	static final int toHsl(int dummy, int saturation, int lightness, int hue) {
		// Each part keeps its top bits, so 255, 255 and 255 give 0xffff. dummy is not read.
		return (hue >> 2) << 10 | (saturation >> 5) << 7 | lightness >> 1;
	}
}
