/*
 * Wraps one GL buffer object for a given target, and falls back to a pooled native heap buffer
 * when the owning GlContext lacks buffer support. glName holds the state: -1 means none created, 0
 * means heap fallback, and above 0 it is a GL name. upload and resize grow storage only when the
 * new size exceeds capacity and otherwise reuse it, adjusting owner.bufferMemory by the change.
 * poll maps the buffer for writing and clear unmaps it, so the two go in pairs.
 */
package unnamed;

import jaclib.memory.Source;
import jaclib.memory.heap.NativeHeapBuffer;

import jaggl.OpenGL;

abstract class AbstractBufferObject implements ChannelQueue {

	/**
	 * capacity is the allocated byte count and size the count in use; size can drop below capacity
	 * without freeing any storage.
	 */
	private int capacity;
	private int size;

	private GlContext owner;
	
	private int target;
	private int glName = -1;
	private NativeHeapBuffer heapBuffer;
	private boolean streamed;
	
	AbstractBufferObject(GlContext owner, int target, boolean streamed) {
		this.owner = owner;
		this.target = target;
		this.streamed = streamed;
	}
	
	final long getHeapAddress() {
		if (glName == 0)
			return heapBuffer.a();
		else
			return 0;
	}
	
	final void bind() {
		if (owner.supportsBuffers) {
			OpenGL.glBindBufferARB(target, glName);
		}
	}

	final boolean upload(int size, Source source) {

		if (size > capacity) {
			ensureBuffer();
			if (glName > 0) {
				OpenGL.glBindBufferARB(target, glName);
				// GL_STREAM_DRAW_ARB : GL_STATIC_DRAW_ARB
				OpenGL.glBufferDataARBa(target, size, source.a(), streamed ? 35040 : 35044);
				// Accounting is against the previous size: upload(256) from empty adds 256, and a
				// later upload(128) takes the else branch and subtracts 128.
				owner.bufferMemory += (size - this.size);
			} else {
				heapBuffer = owner.bufferPool.a(size, false);
				heapBuffer.a(source);
			}
			this.capacity = size;
		} else {
			if (glName > 0) {
				OpenGL.glBindBufferARB(target, glName);
				OpenGL.glBufferSubDataARBa(target, 0, size, source.a());
				owner.bufferMemory += (size - this.size);
			} else {
				heapBuffer = owner.bufferPool.a(size, false);
				heapBuffer.a(source);
			}
		}
		this.size = size;
		return true;
	}
	
	@Override
	public void clear() {
		OpenGL.glUnmapBufferARB(target);
	}

	/**
	 * Gives the name and current size back to owner and resets to -1 so the next grow makes a new
	 * one; the heap fallback (glName 0) is left untouched.
	 */
	void unlock() {
		if (glName > 0) {
			owner.releaseBuffer(glName, this.size);
			glName = -1;
		}
	}

	@Override
	public boolean offer(int offset, int length, long source) {
		ensureBuffer();
		
		if (glName > 0) {
			OpenGL.glBindBufferARB(target, glName);
			OpenGL.glBufferSubDataARBa(target, offset, length, source);
		} else {
			heapBuffer.d.copy(heapBuffer.a() + offset, source, length);
		}
		return true;
	}
	
	@Override
	public long poll(int offset, int length) {
		OpenGL.glBindBufferARB(target, glName);
		// GL_WRITE_ONLY_ARB
		return OpenGL.glMapBufferARB(target, 35001) + offset;
	}

	private final void ensureBuffer() {

		if (glName < 0) {
			if (owner.supportsBuffers) {
				OpenGL.glGenBuffersARB(1, bufferIds, 0);
				glName = bufferIds[0];
				OpenGL.glBindBufferARB(target, glName);
			} else {
				glName = 0;
			}
		}
	}

	private static int[] bufferIds = new int[1];

	void resize(int size) {
		if (size > capacity) {
			ensureBuffer();
			if (glName > 0) {
				OpenGL.glBindBufferARB(target, glName);
				// GL_STREAM_DRAW_ARB : GL_STATIC_DRAW_ARB
				OpenGL.glBufferDataARBub(target, size, null, 0, streamed ? 35040 : 35044);
				owner.bufferMemory += ((size - this.capacity));
			} else {
				heapBuffer = owner.bufferPool.a(size, false);
			}
			this.capacity = size;
		}
		this.size = size;
	}

	@Override
	public int size() {
		return this.size;
	}

	@Override
	protected final void finalize() throws Throwable {
		unlock();
		super.finalize();
	}
}
