// Direct3D 9 binding stand-in: volume textures hold no texels; uploads are accepted.
package jagdx;

public final class IDirect3DVolumeTexture {
    private IDirect3DVolumeTexture() {
    }

    public static int Upload(long texture, int level, int x, int y, int z, int width, int height, int depth, int rowPitch, int slicePitch, long source) {
        return 0;
    }
}
