package unnamed;

// The pointer, as StateUpdater reads it: its position on the canvas.
final class InputState {
	static final InputState pointer = new InputState();
	int x;
	int y;

	/**
	 * The argument is not read; the x last stored comes back.
	 */
	final int readX(int dummy) {
		return x;
	}

	final int readY(boolean flag) {
		return y;
	}
}
