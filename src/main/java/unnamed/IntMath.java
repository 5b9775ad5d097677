package unnamed;

final class IntMath {

	/** The number of bits that value needs: 0 for 0, 1 for 1, 3 for 7, 4 for 8. */
	static final int ilog(int dummy, int value) {
		// A negative value has its top bit set, so the answer is 32.
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
