/*
 * Java handle over a native Vorbis synthesis state made from a VorbisInfo; VorbisBlock objects are
 * fed in through blockIn and decoded samples come out of pcmOut.
 */
package pridalix.vorbis;

import pridalix.misc.SimplePeer;

public class DSPState extends SimplePeer {

    @Override
    protected final native void clear();

    public native final void read(int samples);

    public DSPState(final VorbisInfo vorbisInfo) {
        try {
            init(vorbisInfo);
            // Construction fails with IllegalStateException when the inherited a() reports true
            // after init.
            if (a()) {
                throw new IllegalStateException();
            }
        } catch (RuntimeException e) {
            throw e;
        }
    }

	public native final double granuleTime();

    private native final void init(final VorbisInfo info);

    public native final void blockIn(VorbisBlock block);

    public native final float[][] pcmOut(int frameSize);
}
