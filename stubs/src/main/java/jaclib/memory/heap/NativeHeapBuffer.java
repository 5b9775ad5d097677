// Native memory stand-in over Java arrays: a buffer from a NativeHeap, backed by a byte array.
package jaclib.memory.heap;

import jaclib.memory.Buffer;
import jaclib.memory.Source;

public final class NativeHeapBuffer implements Buffer, Source {
    /** The heap that handed the buffer out. */
    public final NativeHeap d;
    final byte[] bytes;
    private final long address;

    NativeHeapBuffer(NativeHeap heap, long address, int size) {
        this.d = heap;
        this.address = address;
        this.bytes = new byte[size];
    }

    @Override
    public long a() {
        return address;
    }

    @Override
    public long getAddress() {
        return address;
    }

    @Override
    public int b() {
        return bytes.length;
    }

    @Override
    public void a(byte[] src, int srcOffset, int offset, int length) {
        System.arraycopy(src, srcOffset, bytes, offset, length);
    }

    /** Fills this buffer from the memory at the source's address, as far as both reach. */
    public void a(Source source) {
        long from = source.a();
        NativeHeapBuffer other = NativeHeap.find(from, 0);
        int length = (int) Math.min(bytes.length, other.b() - (from - other.a()));
        System.arraycopy(other.bytes, (int) (from - other.a()), bytes, 0, length);
    }

    /** The buffer's memory as a byte buffer in the machine's byte order, as direct memory is written. */
    public java.nio.ByteBuffer asByteBuffer() {
        return java.nio.ByteBuffer.wrap(bytes).order(java.nio.ByteOrder.nativeOrder());
    }

    /** Gives the buffer back to its heap; its address is no longer valid. */
    public void c() {
        d.free(this);
    }
}
