package unnamed;

final class MathUtil {

	// The camera mode in which it follows the scene (ViewOffsets.mode).
	static int followMode;

	static final int ipow(int base, int exponent, int dummy) {
		int result = 1;
		while (exponent-- > 0) {
			result *= base;
		}
		return result;
	}
}
