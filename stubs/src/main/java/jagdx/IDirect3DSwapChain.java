// Direct3D 9 binding stand-in: a swap chain that presents nothing.
package jagdx;

public final class IDirect3DSwapChain {
    private IDirect3DSwapChain() {
    }

    public static int Present(long swapChain, int flags) {
        return 0;
    }

    public static long GetBackBuffer(long swapChain, int index, int type) {
        return IUnknown.newHandle();
    }
}
