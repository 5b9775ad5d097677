package unnamed;

// SessionResetter holds one; nothing in the code reads it, so it keeps no state.
final class SizedBuffer {
	/**
	 * Both arguments are dropped; the object holds no fields.
	 */
	SizedBuffer(int size, int count) {
	}
}
