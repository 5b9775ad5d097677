// Direct3D 9 binding stand-in: cube textures hold no pixels; uploads are accepted.
package jagdx;

public final class IDirect3DCubeTexture {
    private IDirect3DCubeTexture() {
    }

    public static int Upload(long texture, int face, int level, int x, int y, int width, int height, int pitch, int flags, long source) {
        return 0;
    }
}
