// Direct3D 9 binding stand-in: releasing a handle does nothing; also hands out new handles.
package jagdx;

import java.util.concurrent.atomic.AtomicLong;

public final class IUnknown {
    private static final AtomicLong nextHandle = new AtomicLong(0x1000);

    private IUnknown() {
    }

    static long newHandle() {
        return nextHandle.getAndAdd(16);
    }

    public static int Release(long handle) {
        return 0;
    }
}
