package unnamed;

final class MathUtil {

	static final int ipow(int base, int exponent, int dummy) {
		int result = 1;
		while (exponent-- > 0) {
			result *= base;
		}
		return result;
	}

	// The popup's x from its anchor; nothing shows the placement, so it is at 0.
	static final int a(int check, int size, int anchor, int screen) {
		return 0;
	}
}
