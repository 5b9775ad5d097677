// Native memory stand-in over Java arrays: writes values one after another into a heap buffer.
package jaclib.memory;

import java.nio.ByteOrder;

import jaclib.memory.heap.NativeHeapBuffer;

public final class Stream {
    /**
     * True when the machine's own byte order is big-endian. Then a(float) writes floats in that
     * order; otherwise b(float) does.
     */
    public static final boolean d = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private final NativeHeapBuffer buffer;
    private final int start;
    private final int end;
    private int position;
    private final byte[] scratch = new byte[4];

    public Stream(NativeHeapBuffer buffer) {
        this(buffer, 0, buffer.b());
    }

    /** A stream over length bytes of the buffer from offset on; positions count from offset. */
    public Stream(NativeHeapBuffer buffer, int offset, int length) {
        if (offset < 0 || length < 0 || offset + length > buffer.b()) {
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length + ", size " + buffer.b());
        }
        this.buffer = buffer;
        this.start = offset;
        this.end = offset + length;
    }

    public static int floatToRawIntBits(float value) {
        return Float.floatToRawIntBits(value);
    }

    /** The position, in bytes from the start of the stream. */
    public int b() {
        return position;
    }

    /** Moves to a position, in bytes from the start of the stream. */
    public void b(int position) {
        this.position = position;
    }

    /** Finishes the stream. Writes go straight to the buffer, so there is nothing left to do. */
    public void a() {
    }

    /** Writes one byte. */
    public void d(int value) {
        scratch[0] = (byte) value;
        put(1);
    }

    /** Writes an int, most significant byte first. */
    public void a(int value) {
        scratch[0] = (byte) (value >> 24);
        scratch[1] = (byte) (value >> 16);
        scratch[2] = (byte) (value >> 8);
        scratch[3] = (byte) value;
        put(4);
    }

    /** Writes an int, least significant byte first. */
    public void c(int value) {
        scratch[0] = (byte) value;
        scratch[1] = (byte) (value >> 8);
        scratch[2] = (byte) (value >> 16);
        scratch[3] = (byte) (value >> 24);
        put(4);
    }

    /** Writes a float, most significant byte first. */
    public void a(float value) {
        a(Float.floatToRawIntBits(value));
    }

    /** Writes a float, least significant byte first. */
    public void b(float value) {
        c(Float.floatToRawIntBits(value));
    }

    private void put(int count) {
        int at = start + position;
        if (position < 0 || at + count > end) {
            throw new IndexOutOfBoundsException("position " + position + " in a stream of " + (end - start) + " bytes");
        }
        buffer.a(scratch, 0, at, count);
        position += count;
    }
}
