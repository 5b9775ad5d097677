package unnamed;

class Bounds extends Offset {
	int maxIndex;

	Bounds(int dummy) {
		super(dummy);
	}

	static final boolean isPowerOfTwo(boolean check, int value) {
		return value > 0 && (value & value - 1) == 0;
	}
}
