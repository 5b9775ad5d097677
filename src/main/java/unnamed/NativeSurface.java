/*
 * Java handle whose native ma is called directly; a nonzero nativeid is queued with NativeHandles
 * when the object is collected.
 */
package unnamed;

final class NativeSurface extends Sink implements Drawable {

    long nativeid;

    NativeSurface(World context) {
    }

    @Override
    final public native void ma(boolean state);

    @Override
    protected final void finalize() {
        if (nativeid != 0) {
            NativeHandles.queueRelease(this, (byte) 106);
        }
    }
}
