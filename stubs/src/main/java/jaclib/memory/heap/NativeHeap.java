// Native memory stand-in over Java arrays: a heap whose buffers are byte arrays at made-up addresses.
package jaclib.memory.heap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class NativeHeap {
    /** Addresses start far above any real one, so they are never mistaken for real memory. */
    private static long nextAddress = 0x4000_0000_0000_0000L;
    private static final TreeMap<Long, NativeHeapBuffer> live = new TreeMap<>();

    private final List<NativeHeapBuffer> buffers = new ArrayList<>();
    private boolean released;

    /** The size is only a hint: each buffer is its own array. */
    public NativeHeap(int size) {
    }

    /** Hands out a zeroed buffer of size bytes. */
    public NativeHeapBuffer a(int size, boolean flag) {
        if (size < 0) {
            throw new IllegalArgumentException("size " + size);
        }
        synchronized (live) {
            if (released) {
                throw new IllegalStateException("heap released");
            }
            long address = nextAddress;
            // a gap of at least 16 bytes, so one buffer's end is never the next one's start
            nextAddress += (size + 31L) & ~15L;
            NativeHeapBuffer buffer = new NativeHeapBuffer(this, address, size);
            live.put(address, buffer);
            buffers.add(buffer);
            return buffer;
        }
    }

    /** Releases the heap and every buffer it handed out. */
    public void a() {
        synchronized (live) {
            for (NativeHeapBuffer buffer : buffers) {
                live.remove(buffer.a());
            }
            buffers.clear();
            released = true;
        }
    }

    /** Copies length bytes from the address src to the address dst; the ranges may overlap. */
    public void copy(long dst, long src, int length) {
        if (length == 0) {
            return;
        }
        NativeHeapBuffer from = find(src, length);
        NativeHeapBuffer to = find(dst, length);
        System.arraycopy(from.bytes, (int) (src - from.a()), to.bytes, (int) (dst - to.a()), length);
    }

    void free(NativeHeapBuffer buffer) {
        synchronized (live) {
            live.remove(buffer.a());
            buffers.remove(buffer);
        }
    }

    /** The live buffer that holds the length bytes from address on. */
    static NativeHeapBuffer find(long address, int length) {
        synchronized (live) {
            Map.Entry<Long, NativeHeapBuffer> entry = live.floorEntry(address);
            if (entry != null && length >= 0 && address - entry.getKey() + length <= entry.getValue().b()) {
                return entry.getValue();
            }
        }
        throw new IllegalArgumentException("no heap memory at 0x" + Long.toHexString(address) + " for " + length + " bytes");
    }
}
