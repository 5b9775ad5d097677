package unnamed;

/** Reads bits, most significant first, from the bytes that are the buffer's input, from its bit position on. */
final class BitReader {

	static final int readBits(CacheBase buffer, int count, boolean flag) {
		byte[] bytes = (byte[]) ((ColumnsB) buffer).input;
		int position = ((BitCounter) buffer).bitPosition;
		int value = 0;
		for (int i = 0; i < count; i++, position++) {
			// Bit 7 - (position & 7) of byte position >> 3, so bit 0 is the top bit of byte 0.
			// Position 10 is bit 5 of byte 1. Beyond 32 bits, the earliest ones are lost.
			value = value << 1 | bytes[position >> 3] >> 7 - (position & 7) & 1;
		}
		((BitCounter) buffer).bitPosition = position;
		return value;
	}
}
