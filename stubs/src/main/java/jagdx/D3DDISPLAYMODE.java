// Direct3D 9 binding stand-in: an adapter's display mode.
package jagdx;

public class D3DDISPLAYMODE {
    public int Format;
}
