package unnamed;

/**
 * The byte buffer that the decoders read through and the encoders write into: big-endian, with its
 * position stored multiplied (the real position is position * 1031303555; one byte is -325114581).
 * The int arguments that the callers pass beside the values are dummies.
 */
class WidgetLayout {
	static int hb;
	static int subIndex;
	byte[] payload;
	int position;

	WidgetLayout(byte[] payload) {
		this.payload = payload;
		// A stored 0 is the real position 0, so reading starts at the first byte.
		this.position = 0;
	}

	WidgetLayout(int capacity) {
		this(new byte[capacity]);
	}

	final byte readByte(byte dummy) {
		// The position moves one byte first, and the - 1 reads the byte just passed. Reading past
		// the end throws ArrayIndexOutOfBoundsException.
		return payload[(position += -325114581) * 1031303555 - 1];
	}

	final int readUnsignedByte(int dummy) {
		return readByte((byte) 73) & 0xff;
	}

	final int readFlag(int dummy) {
		return readUnsignedByte(dummy);
	}

	final int readCount(int dummy) {
		return readUnsignedByte(dummy);
	}

	final int readSize(int dummy) {
		return readUnsignedByte(dummy);
	}

	final int readSignedByte(byte dummy) {
		return payload[(position += -325114581) * 1031303555 - 1];
	}

	final int readUnsignedShort(int dummy) {
		// Java evaluates the left read first, so the high byte comes first.
		return (readUnsignedByte(dummy) << 8) + readUnsignedByte(dummy);
	}

	final int readMedium(int dummy) {
		return readUnsignedShort(-957401312) << 8 | readUnsignedByte(-922414264);
	}

	final int readLevel(int dummy) {
		return readUnsignedShort(dummy);
	}

	final int readSigned(int dummy) {
		// The short cast makes the value signed: 0xFFFE gives -2.
		return (short) readUnsignedShort(dummy);
	}

	final int readInt(int dummy) {
		// The low half is 0 to 65535, so the sum equals an OR of the halves.
		return (readUnsignedShort(dummy) << 16) + readUnsignedShort(dummy);
	}

	final int readValue(int dummy) {
		return readInt(dummy);
	}

	final int readUnsigned(byte dummy) {
		return readInt(dummy);
	}

	/** A MIDI variable-length number: seven bits a byte, high bit set on all but the last. */
	final int readVarInt(byte dummy) {
		int value = 0;
		int part;
		do {
			part = readUnsignedByte(dummy);
			// The bytes 0x82 0x2C give 2 << 7 | 44 = 300. Past five bytes, the early bits are
			// shifted out.
			value = value << 7 | part & 0x7f;
		} while ((part & 0x80) != 0);
		return value;
	}

	/** A string of single-byte characters ended by a zero byte. */
	final String readEncoded(byte dummy) {
		int start = position * 1031303555;
		// Stops just after the zero byte; with no zero byte it runs off the end and throws.
		while (payload[(position += -325114581) * 1031303555 - 1] != 0) {
		}
		int length = position * 1031303555 - start - 1;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Each byte maps to the char of the same value, 0 to 255.
			chars[i] = (char) (payload[start + i] & 0xff);
		}
		return new String(chars);
	}

	final void readBytes(byte[] dest, int dummy, int length, int offset) {
		// Fills dest from offset for length bytes, so dest must have room for them.
		for (int i = offset; i < offset + length; i++) {
			dest[i] = payload[(position += -325114581) * 1031303555 - 1];
		}
	}

	final void writeByte(int dummy, int value) {
		payload[(position += -325114581) * 1031303555 - 1] = (byte) value;
	}

	final void writeShort(int value, int dummy) {
		writeByte(dummy, value >> 8);
		writeByte(dummy, value);
	}

	// A short in little-endian order, as index data is uploaded on a little-endian machine.
	final void writeShortLE(int dummy, int value) {
		writeByte(dummy, value);
		writeByte(dummy, value >> 8);
	}

	final void writeInt(byte dummy, int value) {
		writeShort(value >> 16, dummy);
		writeShort(value, dummy);
	}

	final void writeVarInt(int dummy, int value) {
		int shift = 28;
		// Skips the empty seven-bit groups at the top. 0 writes a single byte 0, and a negative
		// value takes five bytes.
		while (shift > 0 && value >>> shift == 0) {
			shift -= 7;
		}
		for (; shift > 0; shift -= 7) {
			// 300 writes 0x82 here, then 0x2C below.
			writeByte(dummy, value >>> shift & 0x7f | 0x80);
		}
		writeByte(dummy, value & 0x7f);
	}

	/** Writes length into the four bytes just before the last length bytes written. */
	final void writeLengthInt(int length, int dummy) {
		// The position does not move. With the four-byte slot at 10 and 20 bytes after it, the
		// position is 34 and at = 34 - 20 - 4 = 10.
		int at = position * 1031303555 - length - 4;
		payload[at] = (byte) (length >> 24);
		payload[at + 1] = (byte) (length >> 16);
		payload[at + 2] = (byte) (length >> 8);
		payload[at + 3] = (byte) length;
	}

	final int readSmallValue(int dummy) {
		return readUnsignedByte(dummy);
	}

	final int readIntValue(boolean dummy) {
		return readInt(0);
	}

	final int readWideValue(int dummy) {
		return readUnsignedShort(dummy);
	}

	/** One byte below 128, else two bytes less 32768. */
	final int readCompactValue(byte dummy) {
		// Peeks without moving. The bytes 0x80 0x05 give 0x8005 - 32768 = 5, so values run from 0
		// to 32767.
		int peek = payload[position * 1031303555] & 0xff;
		return peek < 128 ? readUnsignedByte(0) : readUnsignedShort(0) - 32768;
	}

	final int readIndex(int dummy) {
		return readUnsignedByte(dummy);
	}

	final int readShort(boolean dummy) {
		return readUnsignedShort(0);
	}

	final int readSmall(byte dummy) {
		return readUnsignedByte(0);
	}

	final int readLarge(byte dummy) {
		return readInt(0);
	}

	/** A string of single-byte characters ended by a zero byte, as readEncoded reads it. */
	final void writeString(String text) {
		for (int i = 0; i < text.length(); i++) {
			// writeByte keeps only the low eight bits of each char, and a zero char would end the
			// string early when read back.
			writeByte(0, text.charAt(i));
		}
		writeByte(0, 0);
	}

	final void writeInt(int dummy, int value) {
		// The cast picks the byte overload; without it, this method would call itself forever.
		writeInt((byte) dummy, value);
	}

	final void writeShortAlt(byte dummy, int value) {
		writeShort(value, dummy);
	}

	final void writeIntAlt(int dummy, int value) {
		writeInt((byte) dummy, value);
	}
}
