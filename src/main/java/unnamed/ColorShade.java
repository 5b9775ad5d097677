package unnamed;

final class ColorShade {

	// Nothing shows what the first argument changes in the colour; it is passed on as it is.
	static final int adjust(int amount, int hsl, int dummy) {
		return hsl;
	}
}
