// Direct3D 9 binding stand-in: index buffers hold no data; uploads are accepted.
package jagdx;

public final class IDirect3DIndexBuffer {
    private IDirect3DIndexBuffer() {
    }

    public static int Upload(long buffer, int offset, int length, int flags, long source) {
        return 0;
    }

    /** Returns a new non-zero token in place of a pointer; nothing may be written through it. */
    public static long Lock(long buffer, int offset, int length, int flags) {
        return IUnknown.newHandle();
    }

    public static int Unlock(long buffer) {
        return 0;
    }
}
