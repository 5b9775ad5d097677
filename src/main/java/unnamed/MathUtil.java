package unnamed;

final class MathUtil {

	static final int ipow(int base, int exponent, int dummy) {
		int result = 1;
		while (exponent-- > 0) {
			result *= base;
		}
		return result;
	}
}
