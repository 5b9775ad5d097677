// Direct3D 9 binding stand-in: what an adapter says about itself.
package jagdx;

public class D3DADAPTER_IDENTIFIER {
    public int VendorID;
    public long DriverVersion;
    public String Description;
}
