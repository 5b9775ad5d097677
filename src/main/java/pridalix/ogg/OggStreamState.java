package pridalix.ogg;

import pridalix.misc.SimplePeer;

/**
 * One logical Ogg stream: takes in the pages of its serial number and hands out their packets.
 */
public class OggStreamState extends SimplePeer {

    /**
     * Makes the native stream for one serial number and stores its address in the base.
     */
    private native final void init(int serial);

    /**
     * @return 0 when the page was taken in, -1 when it belongs to another stream or is broken
     */
    public native final int pageIn(OggPage page);

    /**
     * @return 1 when a packet was filled, 0 when more pages are needed, -1 when data was lost before it
     */
    public native final int packetOut(OggPacket packet);

    @Override
    protected final native void clear();

    public OggStreamState(final int serial) {
        init(serial);
        // An address still 0 after init means no native stream was made. Throwing here means a
        // constructed object always has one.
        if (a()) {
            throw new IllegalStateException();
        }
    }
}
