package unnamed;

class Settings extends InputPosition {
	int flagBits;
	int selectedIndex;
	int relative;
	int scale;
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int setting;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}

	// The least power of two that is not below the value (1 for 0 or less).
	static final int nextPowerOfTwo(byte check, int value) {
		// Example: 5 gives highestOneBit(4) << 1 = 8, 8 gives 8, and 1 or 0 gives 1.
		return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
	}
}
