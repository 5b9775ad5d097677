// Direct3D 9 binding stand-in: device capabilities, filled by IDirect3D.GetDeviceCaps.
package jagdx;

public class D3DCAPS {
    public int DevCaps;
    public int RasterCaps;
    public int TextureCaps;
    public int TextureOpCaps;
    public int SrcBlendCaps;
    public int DestBlendCaps;
    public int MaxSimultaneousTextures;
    public int MaxActiveLights;
    public int MaxStreams;
    public int VertexShaderVersion;
    public int PixelShaderVersion;
}
