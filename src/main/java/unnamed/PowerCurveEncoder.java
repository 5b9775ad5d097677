/*
 * Sums octave samples weighted in 12-bit fixed point and emits one byte per reset. With calcPow
 * 0.5 the weights are 4096, 2048, 1024 and so on. prepare rewinds the output position.
 */
package unnamed;

class PowerCurveEncoder extends OctaveNoise {
	byte[] buffer;
	int accumulator;
	int[] weights;
	int position;

	@Override
	final void prepare() {
		position = 0;
		accumulator = 0;
	}

	void writeByte(int i, byte value) {
		buffer[i] = (byte) (127 + ((value & 0xff) >> 1));
	}

	PowerCurveEncoder(int first, int second, int third, int fourth, int fifth,
			float calcPow) {
		super(first, second, third, fourth, fifth);
		weights = new int[octaveCount];
		for (int octave = 0; octave < octaveCount; octave++)
			weights[octave] = (short) (int) (4096.0
					* Math.pow(calcPow, octave));
	}

	@Override
	final void reset() {
		// Example: an accumulator of -5000 becomes 5000, is clamped to 4095, and shifted by 4 to
		// 255; writeByte then stores 127 + 127 = 254.
		accumulator = Math.abs(accumulator);
		if (accumulator >= 4096)
			accumulator = 4095;
		writeByte(position++, (byte) (accumulator >> 4));
		accumulator = 0;
	}

	@Override
	final void writeSample(int i, int sample) {
		accumulator += sample * weights[i] >> 12;
	}
}
