/*
 * Builds a byte grid by running the inherited generator with fixed settings and storing each
 * written sample as two identical bytes.
 */
package unnamed;

final class ByteGridBuilder extends PowerCurveEncoder {

    private byte[] data;

    ByteGridBuilder() {
        super(12, 5, 16, 2, 2, 0.45F);
    }

    // Each sample is stored twice, shifted into the unsigned range 127..254.
    @Override
    final void writeByte(int pos, byte value) {
        int base = pos * 2;
        byte packed = (byte)(127 + ((value & 0xFF) >> 1));
        data[base++] = packed;
        data[base] = packed;
    }

    final byte[] buildData(int width, int height, int depth) {
        // Two bytes per cell to match writeByte's pos * 2 layout; 4 × 4 × 2 gives 64 bytes.
        data = new byte[width * height * depth * 2];
        generate(width, height, depth);
        return data;
    }
}
