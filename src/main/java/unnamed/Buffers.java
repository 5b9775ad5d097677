package unnamed;

final class Buffers {

	// StateReset.resetAll resets the buffers; nothing shows which.
	static final void reset(byte check) {
	}
}
