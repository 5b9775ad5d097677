/*
 * Manages one Direct3D vertex buffer handle that grows on demand. isReady records the requested
 * size and format and recreates the buffer only when the size exceeds the current capacity. offer
 * and lockRegion upload data into it, and poll and clear lock and unlock ranges. unlock releases
 * the handle at once, while releaseHandle, also run from finalize, hands it to the device for
 * later release; both zero size and capacity so the next isReady creates a new buffer.
 */
package unnamed;

import jaclib.memory.Source;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVertexBuffer;
import jagdx.IUnknown;
import jagdx.pqa;

final class VertexBuffer2 implements RenderTarget3 {

	boolean dynamic;
	long handle = 0L;
	D3dDevice device;
	byte format;
	int size;
	int capacity;

	@Override
	final public boolean lockRegion(int offset, int length, Source source) {
		if (isReady(offset, length)) {
			// Uploads size bytes from the start of the buffer; dynamic buffers pass flag 8192 here
			// and in poll and offer.
			return pqa.a(IDirect3DVertexBuffer.Upload(handle, 0, size, dynamic ? 8192 : 0, source.a()), (byte) 123);
		} else {
			return false;
		}
	}

	final int getFormat() {
		return format;
	}

	@Override
	protected final void finalize() throws Throwable {
		releaseHandle();
		super.finalize();
	}

	@Override
	final public void unlock() {
		if (handle != 0L) {
			IUnknown.Release(handle);
			handle = 0L;
		}

		capacity = size = 0;
	}

	VertexBuffer2(D3dDevice device, boolean dynamic) {
		this.device = device;
		this.dynamic = dynamic;
	}

	@Override
	final public void clear() {
		IDirect3DVertexBuffer.Unlock(handle);
	}

	@Override
	final public long poll(int offset, int length) {
		return IDirect3DVertexBuffer.Lock(handle, offset, length, dynamic ? 8192 : 0);
	}

	@Override
	final public boolean isReady(int size, int format) {
		this.size = size;
		this.format = (byte) format;

		// Buffers only grow. With capacity 1000, a request of 1600 recreates the buffer at 1600,
		// and a later request of 800 keeps the 1600-byte buffer with size 800.
		if (this.size > capacity) {
			int usage = 8;
			int pool;

			// Dynamic buffers use pool 0 and add usage bit 512; static ones use pool 1.
			if (dynamic) {
				pool = 0;
				usage |= 512;
			} else {
				pool = 1;
			}

			if (handle != 0L) {
				IUnknown.Release(handle);
			}

			handle = IDirect3DDevice.CreateVertexBuffer(device.devicePtr, this.size, usage, 0, pool);
			capacity = this.size;
		}

		// A false result means creation yielded no handle.
		if (handle != 0L) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	final public boolean offer(int offset, int length, long address) {
		return pqa.a(IDirect3DVertexBuffer.Upload(handle, offset, length, dynamic ? 8192 : 0, address), (byte) 123);
	}

	@Override
	final public int size() {
		return size;
	}

	final void releaseHandle() {
		if (handle != 0L) {
			device.addReleasable(handle);
			handle = 0L;
			capacity = size = 0;
		}
	}

}
