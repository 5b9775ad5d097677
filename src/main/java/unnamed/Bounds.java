package unnamed;

// A model's screen bounds: the rectangle, its nearest depth, and whether any of it shows.
class Bounds {
	/** The popup frame's least height, stored multiplied (WidgetRenderer). */
	static int i;
	// The bound below which ScriptInterpreter.loadIndexedValue looks a value up; nothing shows what sets it.
	static int max;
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
