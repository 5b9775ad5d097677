// Direct3D 9 binding stand-in: presentation parameters for a window.
package jagdx;

import java.awt.Canvas;

public class D3DPRESENT_PARAMETERS {
    public boolean Windowed;
    public boolean EnableAutoDepthStencil;
    public int BackBufferWidth;
    public int BackBufferHeight;
    public int BackBufferCount;
    public int BackBufferFormat;
    public int AutoDepthStencilFormat;
    public int MultiSampleType;
    public int MultiSampleQuality;
    public int PresentationInterval;

    /**
     * Window ignored; Direct3D 9 keeps it as hDeviceWindow.
     */
    public D3DPRESENT_PARAMETERS(Canvas window) {
    }
}
