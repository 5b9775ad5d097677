package unnamed;

import jaclib.memory.Buffer;

final class VertexBuffer extends GlBuffer implements ByteChannel {

	private int slot;
	
	@Override
	public final long address() {
		return 0;
	}
	/**
	 * Creates a vertex buffer from the given data.
	 */
	VertexBuffer(Context context, int slot, byte[] data, int type, boolean bLoadMapped) {
		super(context, 34962 /* GL_ARRAY_BUFFER */, data, type, bLoadMapped);
		this.slot = slot;
	}
	/**
	 * Creates a vertex buffer from the given buffer.
	 */
	VertexBuffer(Context context, int slot, Buffer buffer, int type, boolean bLoadMapped) {
		super(context, 34962 /* GL_ARRAY_BUFFER */, buffer, type, bLoadMapped);
		this.slot = slot;
	}
	@Override
	public final int remaining() {
		return this.slot;
	}

	/** {@inheritDoc} */
	@Override
	public final void read(int slot, byte[] data, int type) {
		this.upload(data, type);
		this.slot = slot;
	}
	@Override
	public final int capacity(){
		return this.handle;
	}
	
	@Override
	final void bindBuffer(){
		this.context.bindArrayBuffer(this);
	}
	
}
