/*
 * A GpuBuffer built from a jaclib Buffer or a byte array that also acts as a ByteChannel:
 * address() gives the wrapped buffer's address, read() uploads new bytes and records a slot, and
 * remaining() returns that slot.
 */
package unnamed;

import jaclib.memory.Buffer;

final class BufferBackedTexture extends GpuBuffer implements ByteChannel
{
    int slot;
    
    @Override
    public final long address() {
        return this.buffer.getAddress();
    }
    
    @Override
    public final int remaining() {
        return this.slot;
    }
    
    @Override
    public final void read(final int slot, final byte[] data, final int size) {
        // The upload runs first, so if it throws, the previous slot value is kept.
        this.upload(data, size);
        this.slot = slot;
    }
    
    BufferBackedTexture(final Context context, final int slot, final Buffer buffer) {
        super(context, buffer);
        this.slot = slot;
    }
    
    @Override
    public final int capacity() {
        return 0;
    }
    
    BufferBackedTexture(final Context context, final int slot, final byte[] data, final int size) {
        super(context, data, size);
        this.slot = slot;
    }
}
