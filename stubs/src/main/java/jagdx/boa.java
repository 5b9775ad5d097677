// Direct3D 9 binding stand-in: two compressed texture format codes, stored multiplied.
package jagdx;

public final class boa {
    /** Times 1001575341 gives the four-character code "DXT5". */
    public static int a = -1271209516;
    /** Times 703675025 gives the four-character code "DXT1". */
    public static int b = 1164152324;

    private boa() {
    }
}
