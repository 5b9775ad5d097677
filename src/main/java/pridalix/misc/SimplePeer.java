package pridalix.misc;

/**
 * Base of the classes that stand for a native object: holds the object's address, which only the native
 * side reads and writes. The native library is loaded when the first such class is used.
 */
public abstract class SimplePeer {

    static {
        // Runs once, when the first peer class initializes. If the library is not on
        // java.library.path, that class fails to load.
        System.loadLibrary("pridalix");
    }

    /** The native object's address; 0 while there is none. */
    private long peer;

    /**
     * Whether there is no native object: the native side could not make one, or it has been freed.
     */
    protected final boolean a() {
        return peer == 0;
    }

    /** Frees the native object. */
    protected abstract void clear();
}
