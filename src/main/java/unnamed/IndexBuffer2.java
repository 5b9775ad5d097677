/*
 * Owns one Direct3D index buffer through a native handle that is 0 until resize creates it, so
 * resize must come before poll, clear and offer. releaseBuffer passes the handle to the device for
 * later release, while unlock releases it at once; both zero the sizes.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DIndexBuffer;
import jagdx.IUnknown;
import jagdx.pqa;

final class IndexBuffer2 implements Renderable2 {

	int requestedSize;

	long handle = 0L;

	int capacity;

	boolean dynamic;

	CacheBase usage;

	D3dDevice device;

	@Override
	public final void clear() {
		IDirect3DIndexBuffer.Unlock(handle);
	}

	IndexBuffer2(D3dDevice device, CacheBase usage, boolean dynamic) {
		this.device = device;
		this.usage = usage;
		this.dynamic = dynamic;
	}

	@Override
	protected final void finalize() throws Throwable {
		releaseBuffer();
		super.finalize();
	}

	@Override
	public final int size() {
		return requestedSize;
	}

	final void releaseBuffer() {
		if (handle != 0L) {
			device.addReleasable(handle);
			handle = 0L;
		}

		capacity = 0;
		requestedSize = 0;
	}

	@Override
	public final boolean offer(int offset, int length, long source) {
		// 8192 is the Direct3D discard lock flag, used only for dynamic buffers.
		int lockFlags = dynamic ? 8192 : 0;
		return pqa.a(IDirect3DIndexBuffer.Upload(handle, offset, length, lockFlags, source), (byte) 123);
	}

	@Override
	public final long poll(int offset, int length) {
		int lockFlags = dynamic ? 8192 : 0;
		long pointer = IDirect3DIndexBuffer.Lock(handle, offset, length, lockFlags);
		return pointer;
	}

	@Override
	public final void unlock() {
		if (handle != 0L) {
			IUnknown.Release(handle);
			handle = 0L;
		}

		capacity = 0;
		requestedSize = 0;
	}

	@Override
	public final void resize(int count) {
		// Byte size is unitSize times a constant times count; a smaller request keeps the current
		// buffer and capacity.
		requestedSize = ((Counter2) ((EntityHolder) usage).value).unitSize * -1132830911 * count;
		if (requestedSize > capacity) {
			if (handle != 0L) {
				IUnknown.Release(handle);
			}

			int usageFlags = 8;
			int pool;
			if (dynamic) {
				pool = 0;
				usageFlags |= 512;
			} else {
				pool = 1;
			}

			// 101 and 102 are the 16- and 32-bit index formats; dynamic buffers use usage 8 | 512
			// in pool 0.
			handle = IDirect3DDevice.CreateIndexBuffer(device.devicePtr, requestedSize, usageFlags,
					usage == BlendState.unsignedShort ? 101 : 102, pool);
			capacity = requestedSize;
		}
	}
}
