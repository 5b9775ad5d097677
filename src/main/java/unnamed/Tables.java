package unnamed;

final class Tables {
	// Bit masks by bit count.
	static final int[] masks = new int[33];

	static {
		for (int bits = 0; bits < 32; bits++) {
			masks[bits] = (1 << bits) - 1;
		}
		masks[32] = -1;
	}
}
