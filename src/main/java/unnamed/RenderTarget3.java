package unnamed;

import jaclib.memory.Source;

interface RenderTarget3 extends ChannelQueue {

    /**
     * Attempts to lock a sub-region of the render target.
     * 
     * @param source
     * @param x
     * @param y
     * @return {@code true} if lock was successful, {@code false} otherwise.
     */
    boolean lockRegion(int x, int y, Source source);

    /**
     * Unlocks the render target.
     */
    void unlock();

    /**
     * Determine whether or not to call {@link #lockRegion(int, int, Source)}.
     * 
     * @return {@code true} if {@code lockRegion} should be attempted to be called.
     */
    boolean isReady(int x, int y);

}
