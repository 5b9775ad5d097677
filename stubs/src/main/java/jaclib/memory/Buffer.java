// Native memory stand-in over Java arrays: a block of memory of fixed size.
package jaclib.memory;

public interface Buffer {
    /** The address of the first byte. */
    long a();

    /** The same address as {@link #a()}. */
    long getAddress();

    /** The size in bytes. */
    int b();

    /** Copies length bytes from src, starting at srcOffset, to this buffer at offset. */
    void a(byte[] src, int srcOffset, int offset, int length);
}
