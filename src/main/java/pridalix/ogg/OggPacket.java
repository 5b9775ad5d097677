package pridalix.ogg;

import pridalix.misc.SimplePeer;

/**
 * An Ogg packet, filled by {@link OggStreamState#packetOut}. Its data stays valid until the stream is
 * used again.
 */
public class OggPacket extends SimplePeer {

    /**
     * Only the native side can free the packet, because only it reads the address.
     */
    @Override
    protected final native void clear();
}
