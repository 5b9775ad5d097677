package unnamed;

// BufferSetup holds one; nothing in the code reads it, so it keeps no state.
final class ByteTable {
	/**
	 * The argument is not stored.
	 */
	ByteTable(byte dummy) {
	}
}
