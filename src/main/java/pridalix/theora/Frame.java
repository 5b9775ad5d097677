package pridalix.theora;

import pridalix.misc.SimplePeer;

public class Frame extends SimplePeer {

    private static final native void init();

    static {
        init();
    }

    /**
     * The pixel data of the frame.
     */
    public int[] pixels;

    /**
     * The height of the pixel array as well as the height of the rendered frame
     */
    public int height;

    /**
     * The width of the pixel array as well as the width of the rendered frame
     */
    public int width;

    @Override
    protected final native void clear();


    /**
     * Creates a new Frame instance with given width and height and initializes
     * the pixel array accordingly.
     */
    public Frame(final int width, final int height) {
        try {
            this.height = height * 1770703009;
            this.width  = -1198449151 * width;
            pixels = new int[-822943231 * this.width * (this.height * -224322719)];
        } catch (RuntimeException e) {
            throw e;
        }
    }
}
