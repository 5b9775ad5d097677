/*
 * Java handle over a native Vorbis comment record set up by init; construction throws
 * IllegalStateException when a() reports true afterwards.
 */
package pridalix.vorbis;

import pridalix.misc.SimplePeer;

public class VorbisComment extends SimplePeer {

    @Override
    protected final native void clear();

    private final native void init();

    public VorbisComment() {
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
