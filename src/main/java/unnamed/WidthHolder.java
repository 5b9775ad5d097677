package unnamed;

// The width that ModelBuilder sets beside the type.
class WidthHolder extends TypeHolder {
	/**
	 * A byte, so the width runs from -128 to 127.
	 */
	byte width;

	WidthHolder(int dummy) {
		super(dummy);
	}
}
