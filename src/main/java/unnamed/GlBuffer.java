/*
 * Wraps one OpenGL buffer object and tracks its size. Each constructor generates a name, binds it
 * through the subclass's bindBuffer, allocates capacity bytes filled with the initial data, and
 * adds that capacity to the context's bufferMemory tally. upload rewrites the store in place when
 * the data fits, and reallocates it and grows the tally when it does not. The finalizer hands the
 * handle and current capacity back to the context once.
 */
package unnamed;

import jaclib.memory.Buffer;

import jaggl.OpenGL;

abstract class GlBuffer {
	/**
	 * Bytes allocated in the GL store; upload only ever raises it, so the store never shrinks.
	 */
	private int capacity;
	Context context;
	int handle;
	private int target;
	private boolean dynamic;
	private boolean disposed = false;
	/**
	 * Shared one-element out array that receives the name from glGenBuffersARB.
	 */
	private static int[] scratchNames = new int[1];

	final void upload(byte[] data, int length) {
		bindBuffer();
		// Example: with capacity 100, length 150 reallocates and adds 50 to bufferMemory, while
		// length 80 overwrites only the first 80 bytes; dynamic picks the stream-draw usage hint,
		// otherwise static-draw.
		if (length > capacity) {
			OpenGL.glBufferDataARBub(target, length, data, 0, dynamic ? 35040 : 35044);
			context.bufferMemory += length - capacity;
			capacity = length;
		} else {
			OpenGL.glBufferSubDataARBub(target, 0, length, data, 0);
		}
	}

	abstract void bindBuffer();

	@Override
	protected final void finalize() throws Throwable {
		try {
			// The disposed flag keeps the handle from being released twice.
			if (!disposed) {
				context.releaseBuffer(handle, capacity);
				disposed = true;
			}
		} catch (Throwable throwable) {
			throw throwable;
		}
		super.finalize();
	}

	GlBuffer(Context context, int target, Buffer directBuffer, int capacity, boolean dynamic) {
		this.context = context;
		this.target = target;
		this.capacity = capacity;
		this.dynamic = dynamic;
		OpenGL.glGenBuffersARB(1, GlBuffer.scratchNames, 0);
		this.handle = GlBuffer.scratchNames[0];
		this.bindBuffer();
		OpenGL.glBufferDataARBa(target, this.capacity, directBuffer.a(), this.dynamic ? 35040 : 35044);
		this.context.bufferMemory += this.capacity;
	}

	GlBuffer(Context context, int target, byte[] data, int capacity, boolean dynamic) {
		this.context = context;
		this.target = target;
		this.capacity = capacity;
		this.dynamic = dynamic;
		OpenGL.glGenBuffersARB(1, GlBuffer.scratchNames, 0);
		this.handle = GlBuffer.scratchNames[0];
		bindBuffer();
		OpenGL.glBufferDataARBub(target, this.capacity, data, 0, this.dynamic ? 35040 : 35044);
		this.context.bufferMemory += this.capacity;
	}
}
