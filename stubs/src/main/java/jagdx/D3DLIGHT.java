// Direct3D 9 binding stand-in: light records addressed by handle; the values are not kept.
package jagdx;

public final class D3DLIGHT {
    private D3DLIGHT() {
    }

    public static long Create() {
        return IUnknown.newHandle();
    }

    public static void Destroy(long light) {
    }

    public static void SetType(long light, int type) {
    }

    public static void SetAmbient(long light, float r, float g, float b, float a) {
    }

    public static void SetDiffuse(long light, float r, float g, float b, float a) {
    }

    public static void SetDirection(long light, float x, float y, float z) {
    }

    public static void SetPosition(long light, float x, float y, float z) {
    }

    public static void SetAttenuation(long light, float constant, float linear, float quadratic) {
    }

    public static void SetRange(long light, float range) {
    }
}
