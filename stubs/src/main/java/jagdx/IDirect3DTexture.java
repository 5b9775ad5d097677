// Direct3D 9 binding stand-in: textures hold no pixels; uploads are accepted, downloads leave the destination as it is.
package jagdx;

public final class IDirect3DTexture {
    private IDirect3DTexture() {
    }

    public static int Upload(long texture, int level, int x, int y, int width, int height, int pitch, int flags, long source) {
        return 0;
    }

    public static int Download(long texture, int level, int x, int y, int width, int height, int pitch, int flags, long destination) {
        return 0;
    }

    public static long GetSurfaceLevel(long texture, int level) {
        return IUnknown.newHandle();
    }
}
