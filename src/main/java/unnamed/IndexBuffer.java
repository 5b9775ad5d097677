/*
 * Element-array GL buffer that binds itself through the context and exposes its handle as a Sized.
 */
package unnamed;

final class IndexBuffer extends GlBuffer implements Sized {
	@Override
	public final void readInto(int destOffset, byte[] data, int length) {
		this.upload(data, length);
	}

	@Override
	public final int getSize() {
		return super.handle;
	}

	@Override
	public final long getPosition() {
		return 0L;
	}

	IndexBuffer(Context context, int usage, byte[] data, int length, boolean sharedContext) {
		// 34963 = GL_ELEMENT_ARRAY_BUFFER
		super(context, 34963, data, length, sharedContext);
	}

	@Override
	final void bindBuffer() {
		this.context.bindIndexBuffer(this);
	}
}
