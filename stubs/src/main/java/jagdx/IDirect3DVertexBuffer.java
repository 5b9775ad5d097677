// Direct3D 9 binding stand-in: vertex buffers hold no data; uploads are accepted.
package jagdx;

public final class IDirect3DVertexBuffer {
    private IDirect3DVertexBuffer() {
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
