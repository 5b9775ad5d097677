/*
 * Java handle over a native Vorbis block tied at construction to one DSPState, which decodes a
 * packet through synthesis.
 */
package pridalix.vorbis;

import pridalix.misc.SimplePeer;
import pridalix.ogg.OggPacket;

public class VorbisBlock extends SimplePeer {

    public VorbisBlock(final DSPState state) {
        try {
            init(state);
            // a() reporting true after init aborts construction with IllegalStateException.
            if (a()) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

    private final native void init(final DSPState state);

    public native final int synthesis(final OggPacket packet);

    @Override
    protected final native void clear();
}
