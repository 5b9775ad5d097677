// Direct3D 9 binding stand-in: surfaces hold no pixels, so a download leaves the destination as it is.
package jagdx;

public final class IDirect3DSurface {
    private IDirect3DSurface() {
    }

    public static int Download(long surface, int x, int y, int width, int height, int pitch, int flags, long destination) {
        return 0;
    }
}
