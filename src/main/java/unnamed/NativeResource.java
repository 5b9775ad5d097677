/*
 * Native-backed object: the constructor hands all its arguments to native method l, and finalize
 * passes the object to NativeHandles.release only when nativeid is non-zero.
 */
package unnamed;

final class NativeResource extends GlyphSpec implements Drawable {

	@Override
	public final native void ma(boolean flag);

	private final native void l(World world, Viewer viewer, int width, int height, int[] rowOffsets, int[] rowLengths);

	NativeResource(World world, Viewer viewer, int width, int height, int[] rowOffsets, int[] rowLengths) {
		l(world, viewer, width, height, rowOffsets, rowLengths);
	}

	@Override
	protected final void finalize() {
		if (nativeid != 0L) {
			NativeHandles.release(this, (byte) 106);
		}

	}

	long nativeid;
}
