package unnamed;

final class ColorShade {

	/** The 16-bit map colour with its lightness scaled by amount / 128. */
	static final int adjust(int amount, int hsl, int dummy) {
		// Only the low 7 lightness bits change: lightness 100 with amount 64 gives 50. An amount
		// of 0 to 128 keeps the result in range.
		return (hsl & ~127) | (hsl & 127) * amount >> 7;
	}
}
