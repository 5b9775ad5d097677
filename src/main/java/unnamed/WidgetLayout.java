package unnamed;

/**
 * A byte buffer read forwards, big-endian. position is stored multiplied: the real position is
 * position * 1031303555, and one byte forward is position += -325114581.
 */
class WidgetLayout {
	byte[] data;
	int position;

	WidgetLayout(byte[] data) {
		this.data = data;
		this.position = 0;
	}

	final byte readByte(byte check) {
		return data[(position += -325114581) * 1031303555 - 1];
	}

	final int readUnsignedByte(int check) {
		return readByte((byte) 73) & 0xff;
	}

	final int readUnsignedShort(int check) {
		return readUnsignedByte(-922414264) << 8 | readUnsignedByte(-922414264);
	}

	final int readMedium(int check) {
		return readUnsignedShort(-957401312) << 8 | readUnsignedByte(-922414264);
	}
}
