package unnamed;

interface RenderTarget extends FrameListener {
    float scaleX(float value);
    void drawPixels(int x, int y, int width, int height, int[] pixels, int offset);
    int getWidth();
    boolean isValid();
    float scaleY(float value);
    void setFlags(boolean first, boolean second);
    int getHeight();
    boolean isOpaque();
    void drawBytes(int x, int y, int width, int height, byte[] bs, CacheBase node, int offset, int scanline);
    void drawInts(int x, int y, int width, int height, int[] pixels, int offset, int scanline);

    // Whether the texture can repeat when it is drawn over more than its size; a texture can unless it says otherwise.
    default boolean supportsRepeat() {
        return true;
    }
}
