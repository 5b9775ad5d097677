/*
 * Collects the samples that EnvelopeGenerator.generate produces into a byte array, writing each
 * sample twice at reduced scale.
 */
package unnamed;

final class PixelBuffer extends EnvelopeGenerator {

    private byte[] dither;

    final byte[] allocate(int width, int height, int bits) {
        // Two bytes are reserved per sample index, matching the paired writes in storeSample.
        this.dither = new byte[width * height * bits * 2];
        generate(width, height, bits);
        return this.dither;
    }

    @Override
    final void storeSample(int index, byte value) {
        int ditherIdx = index * 2;
        // The byte is read as unsigned and scaled by 3/32, so 255 gives 765>>5 = 23 in both slots.
        this.dither[ditherIdx++] = (byte) (3 * (value & 0xff) >> 5);
        this.dither[ditherIdx] = (byte) (3 * (value & 0xff) >> 5);
    }

    PixelBuffer() {
        super(8, 5, 8, 8, 2, 0.1F, 0.55F, 3.0F);
    }
}
