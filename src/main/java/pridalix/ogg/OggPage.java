package pridalix.ogg;

import pridalix.misc.SimplePeer;

/**
 * An Ogg container page
 */
public class OggPage extends SimplePeer {

    /**
     * Determines whether this page holds continued packet data.
     */
    public native final boolean isContinued();

    /**
     * A sample-like count of time, granule position, as specified by the codec.
     */
    public native final long getGranulePos();

    public native final int getVersion();

    /**
     * The order of pages within the logical stream.
     */
    public native final long getPageNumber();

    /**
     * The stream of data, identified by its serial number.
     */
    public native final int getSerialNumber();

    /**
     * Number of complete packets contained within this page.
     */
    public native final int getCompletedPackets();

    @Override
    protected final native void clear();

    /**
     * Whether this is the end of stream page.
     */
    public native final boolean isEOS();

    /**
     * Whether this is the beginning of stream page.
     */
    public native final boolean isBOS();
}
