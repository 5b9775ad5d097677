/*
 * Fills a byte buffer with two equal bytes per sample, using the encoder settings passed in the
 * constructor.
 */
package unnamed;

final class NoiseMap extends PowerCurveEncoder {

	byte pixels[];

	@Override
	final void writeByte(int sample, byte depth) {
		int offset = sample * 2;
		// A depth of 0 gives 127, and a depth of 255 gives 127 + 127 = 254, which is stored as the
		// byte -2.
		byte value = (byte) (127 + ((depth & 255) >> 1));
		this.pixels[offset++] = value;
		this.pixels[offset] = value;
	}

	final byte[] createPixels(int sizeX, int sizeY, int sizeZ) {
		// Two bytes for each of the sizeX*sizeY*sizeZ samples, allocated before generate so that
		// writeByte has a buffer to fill.
		this.pixels = new byte[sizeX * sizeY * sizeZ * 2];
		this.generate(sizeX, sizeY, sizeZ);
		return this.pixels;
	}

	NoiseMap() {
		super(12, 5, 16, 2, 2, 0.45F);
	}
}
