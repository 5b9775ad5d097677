// Direct3D 9 binding stand-in: one adapter that accepts every format and mode.
package jagdx;

import java.awt.Canvas;

public final class IDirect3D {
    private IDirect3D() {
    }

    public static long Direct3DCreate() {
        return IUnknown.newHandle();
    }

    /**
     * Sets the same values for any adapter or device type, where Direct3D 9 reports the hardware's
     * own.
     */
    public static int GetDeviceCaps(long d3d, int adapter, int deviceType, D3DCAPS caps) {
        caps.DevCaps = 0x1fffff;
        caps.RasterCaps = 0x1000000;
        caps.TextureCaps = 0x2 | 0x2000 | 0x4000 | 0x10000;
        caps.TextureOpCaps = 0x3ffffff;
        caps.SrcBlendCaps = 0x3fff;
        caps.DestBlendCaps = 0x3fff;
        caps.MaxSimultaneousTextures = 8;
        caps.MaxActiveLights = 8;
        caps.MaxStreams = 16;
        caps.VertexShaderVersion = 0x300;
        caps.PixelShaderVersion = 0x300;
        return 0;
    }

    public static int GetAdapterDisplayMode(long d3d, int adapter, D3DDISPLAYMODE mode) {
        mode.Format = 22;
        return 0;
    }

    public static int GetAdapterIdentifier(long d3d, int adapter, int flags, D3DADAPTER_IDENTIFIER identifier) {
        identifier.VendorID = 0;
        identifier.DriverVersion = 0L;
        identifier.Description = "stand-in device";
        return 0;
    }

    public static int CheckDeviceType(long d3d, int adapter, int deviceType, int displayFormat, int backBufferFormat, boolean windowed) {
        return 0;
    }

    public static int CheckDeviceFormat(long d3d, int adapter, int deviceType, int adapterFormat, int usage, int resourceType, int checkFormat) {
        return 0;
    }

    public static int CheckDeviceMultiSampleType(long d3d, int adapter, int deviceType, int surfaceFormat, boolean windowed, int multiSampleType) {
        return 0;
    }

    public static int CheckDepthStencilMatch(long d3d, int adapter, int deviceType, int adapterFormat, int renderTargetFormat, int depthStencilFormat) {
        return 0;
    }

    /**
     * Never fails and ignores the window and parameters, unlike Direct3D 9's CreateDevice.
     */
    public static long CreateDeviceContext(long d3d, int adapter, int deviceType, Canvas window, int behaviorFlags, D3DPRESENT_PARAMETERS params) {
        return IUnknown.newHandle();
    }
}
