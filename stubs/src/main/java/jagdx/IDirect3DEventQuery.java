// Direct3D 9 binding stand-in: an event query that is signalled at once.
package jagdx;

public final class IDirect3DEventQuery {
    private IDirect3DEventQuery() {
    }

    public static int Issue(long query) {
        return 0;
    }

    /** 0 when the event has passed, 1 while it is pending; here it has always passed. */
    public static int IsSignaled(long query) {
        return 0;
    }
}
