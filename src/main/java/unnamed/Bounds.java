package unnamed;

// A model's screen bounds: the rectangle, its nearest depth, and whether any of it shows.
class Bounds {
	int left;
	int top;
	int right;
	int bottom;
	int depth;
	boolean visible;

	static final boolean isPowerOfTwo(boolean check, int value) {
		return value > 0 && (value & value - 1) == 0;
	}
}
