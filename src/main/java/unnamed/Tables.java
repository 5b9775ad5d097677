package unnamed;

/**
 * intValues is a hidden constant table (see Config3), read by StateHelper's error texts; all 0.
 */
final class Tables {
	static final int[] intValues = new int[534];
	// Bit masks by bit count.
	static final int[] masks = new int[33];

	static {
		for (int bits = 0; bits < 32; bits++) {
			// For example, 5 bits give 31.
			masks[bits] = (1 << bits) - 1;
		}
		// Set apart because Java masks the shift count, so 1 << 32 is 1 and the loop's formula
		// would give 0.
		masks[32] = -1;
	}
}
