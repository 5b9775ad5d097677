/*
 * Width and height are fixed at construction, after which native g runs; ma and invoke pass
 * nativeid and a dirty flag to native za, with invoke always passing false. Finalization calls
 * NativeHandles.release only while nativeid is non-zero.
 */
package unnamed;

final class Surface implements DrawOptions, Drawable {
	static long time;

    long nativeid;
    private int width;
    private int height;

    @Override()
    public final void invoke() {
        this.ma(false);
    }

    private final native void g(int width, int height);

    @Override()
    public final int getHeight() {
        return this.height;
    }

    @Override()
    public final int getWidth() {
        return this.width;
    }

    Surface(int width, int height) {
        // Set before the native call, so finalize releases nothing unless a native call sets it.
        this.nativeid = 0;
        this.width = width;
        this.height = height;
        this.g(width, height);
    }

    @Override()
    public final void ma(boolean dirty) {
        this.za(this.nativeid, dirty);
    }

    private final native void za(long handle, boolean dirty);

    @Override()
    protected final void finalize() {
        if((this.nativeid != 0)) {
            NativeHandles.release(this, (byte)106);
        }
    }

}
