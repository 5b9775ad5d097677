/*
 * Holds a memory buffer from the owner's pool; upload keeps it only while it is non-null and b()
 * is at least the length, otherwise takes a new one, then copies data in.
 */
package unnamed;

import jaclib.memory.Buffer;

class GpuBuffer {
	private Context owner;
	Buffer buffer;

	GpuBuffer(Context owner, Buffer buffer) {
		this.owner = owner;
		this.buffer = buffer;
	}
	
	GpuBuffer(Context owner, byte[] data, int capacity) {
		this.owner = owner;
		buffer = this.owner.bufferPool.a(capacity, false);
		
		if (data != null) {
			buffer.a(data, 0, 0, capacity);
		}
	}

	final void upload(byte[] data, int length) {
		if (buffer == null || buffer.b() < length) {
			buffer = owner.bufferPool.a(length, false);
		}
		
		buffer.a(data, 0, 0, length);
	}
}
