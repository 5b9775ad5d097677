// Direct3D 9 binding stand-in: a device that accepts every call, creates new handles and draws nothing.
package jagdx;

public final class IDirect3DDevice {
    private IDirect3DDevice() {
    }

    // Scenes and the device itself

    public static int BeginScene(long device) {
        return 0;
    }

    public static int EndScene(long device) {
        return 0;
    }

    /**
     * Always 0, so a lost device is never reported; Direct3D 9 returns an error code while the
     * device is lost.
     */
    public static int TestCooperativeLevel(long device) {
        return 0;
    }

    public static int Reset(long device, D3DPRESENT_PARAMETERS params) {
        return 0;
    }

    public static void Destroy(long device) {
    }

    public static int Clear(long device, int flags, int color, float z, int stencil) {
        return 0;
    }

    // States

    public static int SetRenderState(long device, int state, int value) {
        return 0;
    }

    /** Sets a render state from a flag. */
    public static int a(long device, int state, boolean value) {
        return 0;
    }

    /** Sets a render state from a float. */
    public static int a(long device, int state, float value) {
        return 0;
    }

    public static int SetTextureStageState(long device, int stage, int type, int value) {
        return 0;
    }

    public static int SetSamplerState(long device, int sampler, int type, int value) {
        return 0;
    }

    public static int SetTransform(long device, int type, float[] matrix) {
        return 0;
    }

    public static int SetLight(long device, int index, long light) {
        return 0;
    }

    public static int LightEnable(long device, int index, boolean enable) {
        return 0;
    }

    public static int SetScissorRect(long device, int x, int y, int width, int height) {
        return 0;
    }

    public static int SetViewport(long device, int x, int y, int width, int height, float minZ, float maxZ) {
        return 0;
    }

    // Bindings

    public static int SetTexture(long device, int stage, long texture) {
        return 0;
    }

    public static int SetIndices(long device, long indexBuffer) {
        return 0;
    }

    public static int SetStreamSource(long device, int stream, long vertexBuffer, int offset, int stride) {
        return 0;
    }

    public static int SetVertexDeclaration(long device, long declaration) {
        return 0;
    }

    public static int SetVertexShader(long device, long shader) {
        return 0;
    }

    public static int SetPixelShader(long device, long shader) {
        return 0;
    }

    public static int SetVertexShaderConstantF(long device, int register, long data, int count) {
        return 0;
    }

    public static int SetPixelShaderConstantF(long device, int register, long data, int count) {
        return 0;
    }

    public static int SetRenderTarget(long device, int index, long surface) {
        return 0;
    }

    public static int SetDepthStencilSurface(long device, long surface) {
        return 0;
    }

    // Drawing

    public static int DrawPrimitive(long device, int type, int startVertex, int primitiveCount) {
        return 0;
    }

    public static int DrawIndexedPrimitive(long device, int type, int baseVertex, int minIndex, int vertexCount, int startIndex, int primitiveCount) {
        return 0;
    }

    /**
     * Copies no pixels between the surfaces, unlike Direct3D 9's StretchRect.
     */
    public static int StretchRect(long device, long source, int sx, int sy, int sw, int sh, long dest, int dx, int dy, int dw, int dh, int filter) {
        return 0;
    }

    // Creation and queries

    public static long CreateTexture(long device, int width, int height, int levels, int usage, int format, int pool) {
        return IUnknown.newHandle();
    }

    public static long CreateCubeTexture(long device, int size, int levels, int usage, int format, int pool) {
        return IUnknown.newHandle();
    }

    public static long CreateVolumeTexture(long device, int width, int height, int depth, int levels, int usage, int format, int pool) {
        return IUnknown.newHandle();
    }

    public static long CreateVertexBuffer(long device, int length, int usage, int fvf, int pool) {
        return IUnknown.newHandle();
    }

    public static long CreateIndexBuffer(long device, int length, int usage, int format, int pool) {
        return IUnknown.newHandle();
    }

    public static long CreateVertexDeclaration(long device, long elements) {
        return IUnknown.newHandle();
    }

    /**
     * Accepts any bytecode, even invalid code, where Direct3D 9 fails on code it cannot use.
     */
    public static long CreateVertexShader(long device, byte[] code) {
        return IUnknown.newHandle();
    }

    public static long CreatePixelShader(long device, byte[] code) {
        return IUnknown.newHandle();
    }

    public static long CreateRenderTarget(long device, int width, int height, int format, int multiSample, int quality, boolean lockable) {
        return IUnknown.newHandle();
    }

    public static long CreateDepthStencilSurface(long device, int width, int height, int format, int multiSample, int quality, boolean discard) {
        return IUnknown.newHandle();
    }

    public static long CreateAdditionalSwapChain(long device, D3DPRESENT_PARAMETERS params) {
        return IUnknown.newHandle();
    }

    public static long CreateEventQuery(long device) {
        return IUnknown.newHandle();
    }

    /**
     * A new handle on every call, where Direct3D 9 returns the same swap chain for an index.
     */
    public static long GetSwapChain(long device, int index) {
        return IUnknown.newHandle();
    }

    /**
     * Also a new handle on each call, not the device's current render target.
     */
    public static long GetRenderTarget(long device, int index) {
        return IUnknown.newHandle();
    }

    public static long GetDepthStencilSurface(long device) {
        return IUnknown.newHandle();
    }
}
