package unnamed;

class Settings extends InputPosition {
	// a coordinate of an attachment point, as NativeModelRenderer.updateAttachments writes it back
	int setting;
	int guard;
	Settings(int dummy) {
		super(dummy);
	}

	// The least power of two that is at least value (a texture's size where the device needs one).
	static final int nextPowerOfTwo(byte check, int value) {
		return value <= 1 ? 1 : Integer.highestOneBit(value - 1) << 1;
	}
}
