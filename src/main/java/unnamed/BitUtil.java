package unnamed;

final class BitUtil {

	/** The low bits of value in reverse order: reverse(5, 0b001, 3) is 0b100. */
	static final int reverse(int dummy, int value, int bits) {
		// bits must be 1 to 32. Java masks a shift by 32 to 0, so bits 0 returns the whole
		// reversed int.
		return Integer.reverse(value) >>> 32 - bits;
	}
}
