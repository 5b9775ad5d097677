/*
 * Writes the int bit pattern of a float as four bytes into the payload buffer inherited from
 * WidgetLayout. The shared position cursor moves forward after each byte. One method writes the
 * low byte first and the other writes the high byte first.
 */
package unnamed;

import jaclib.memory.Stream;

final class FloatWriter extends WidgetLayout {

	/**
	 * Little-endian order: bits 0-7 go to the lowest index, then bits 8-15, 16-23 and 24-31.
	 */
	final void writeFloatLE(float value) {
		int bits = Stream.floatToRawIntBits(value);
		// the cursor is stored encoded; each step writes one byte and advances it
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) bits;
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 8);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 16);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 24);
	}

	FloatWriter(int capacity) {
		super(capacity);
	}

	/**
	 * Big-endian counterpart of writeFloatLE: the same four cursor steps, but bits 24-31 are
	 * written first and bits 0-7 last.
	 */
	final void writeFloatBE(float value) {
		int bits = Stream.floatToRawIntBits(value);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 24);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 16);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) (bits >> 8);
		this.payload[(this.position -= 325114581) * 1031303555 - 1] = (byte) bits;
	}
}
