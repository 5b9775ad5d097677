// Direct3D 9 binding stand-in: result-code test.
package jagdx;

public final class pqa {
    private pqa() {
    }

    /** True when the code is a success code (not negative). */
    public static boolean a(int result, byte check) {
        return result >= 0;
    }
}
