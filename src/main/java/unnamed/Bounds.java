package unnamed;

final class Bounds {

	static final boolean isPowerOfTwo(boolean check, int value) {
		return value > 0 && (value & value - 1) == 0;
	}
}
