package pridalix.vorbis;

import pridalix.misc.SimplePeer;
import pridalix.ogg.OggPacket;

public class VorbisInfo extends SimplePeer {

    private final native void init();

    public final native int headerIn(VorbisComment comment, OggPacket oggPacket);

    public VorbisInfo() {
        try {
            init();
            if (a()) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    /**
     * The number of channels as specified by the stream.
     */
    public int channels;

    /**
     * The rate as specified by the stream.
     */
    public int rate;

    private static final native void initFields();

    static {
        initFields();
    }

    @Override
    protected final native void clear();
}
