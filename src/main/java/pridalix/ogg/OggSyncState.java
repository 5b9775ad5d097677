package pridalix.ogg;

import pridalix.misc.SimplePeer;

public class OggSyncState extends SimplePeer {

    private native final void init();

    /**
     * @param data the encoded data to write.
     * @param size the size of the buffer
     * @return Whether all bytes were written successfully.
     */
    public native final boolean write(byte[] data, int size);

    @Override
    protected final native void clear();

    public native final long pageSeek(OggPage page);

    public native final int pageOut(OggPage page);

    /**
     * Resets the synchronizer
     * @return true in case of success
     */
    public native final boolean reset();

    public OggSyncState() {
        try {
            init();
            if (a()) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
