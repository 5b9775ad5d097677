/*
 * Creates a Direct3D volume texture through the jagdx bindings and fills its top level from a
 * caller's byte array, passing the data through the device's shared scratch buffer; start binds it
 * on the device.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVolumeTexture;

import java.nio.ByteBuffer;

final class VolumeTexture extends Texture implements Renderable {
    int height;
    int width;
    int depth;

    static ByteBuffer putBytes(ByteBuffer buffer, byte[] data) {
        return buffer.put(data);
    }

    @Override
    final long getHandle() {
        return handle;
    }

    static ByteBuffer copyBytes(ByteBuffer buffer, byte[] data) {
        return buffer.put(data);
    }

    VolumeTexture(D3dDevice system, CacheBase object, int width, int height, int depth, boolean mipmapped, byte[] data) {
        // The size passed up is the texel count; for example, 8 × 8 × 4 gives 256.
        super(system, object, ImageFormat.DEFAULT, false, width * height * depth);
        this.width = width;
        this.height = height;
        this.depth = depth;
        handle = IDirect3DDevice.CreateVolumeTexture(device.devicePtr, width, height, depth, 1, 0, D3dDevice.getSurfaceFormatCode(object, layout), 1);
        ByteBuffer buffer = device.scratch;
        // clear() rewinds the shared buffer so the data lands at its start. put throws
        // BufferOverflowException if the data is longer than the buffer's capacity.
        buffer.clear();
        copyBytes(buffer, data);
        // The tenth argument is width times the format object's count times a constant, computed
        // in wrapping int arithmetic.
        IDirect3DVolumeTexture.Upload(handle, 0, 0, 0, 0, this.width, this.height, this.depth,
                this.width * (((Counter2) ((EntityHolder) object).value).count * -1010142863), 0, device.scratchAddress);
    }

    @Override
    public final void start() {
        device.bindTexture(this);
    }

    @Override
    public final void release() {
        super.release();
    }

    @Override
    public final void applyState(SentinelPair event) {
        super.applyState(event);
    }
}
