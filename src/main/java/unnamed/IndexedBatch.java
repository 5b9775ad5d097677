/*
 * Builds a native glyph batch from sprites and draws characters through native methods. The
 * constructor flattens each sprite's pixels, size and offsets into parallel arrays and hands them,
 * with the first sprite's palette, to EA, while renderGlyph forwards straight to GA. finalize
 * releases the native side through NativeHandles only when nativeid is non-zero.
 */
package unnamed;

final class IndexedBatch extends TextRenderer implements Drawable
{
    /**
     * When this is zero, finalize releases nothing.
     */
    long nativeid;

    @Override
    public final native void ma(boolean release);

    private final native void GA(char c, int x, int y, int colour, boolean shadow, GlyphSpec mask, int maskX, int maskY);

    @Override
    final native void UA(char c, int x, int y, int colour, boolean shadow);

    private final native void EA(World world, Viewer viewer, byte[][] pixels, int[] palette, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

    @Override
    protected final void finalize() {
        if (this.nativeid != 0) {
            NativeHandles.release(this, (byte) 106);
        }
    }

    @Override
    final void renderGlyph(char c, int x, int y, int colour, boolean shadow, GlyphSpec mask, int maskX, int maskY) {
        GA(c, x, y, colour, shadow, mask, maskX, maskY);
    }

    /**
     * Flattens sprites into parallel arrays indexed by sprite position. At least one sprite is
     * required, and only sprites[0]'s palette is passed, so all sprites share it.
     */
    IndexedBatch(World world, Viewer viewer, CacheBase metrics, Sprite[] sprites, Rasterizer[] rasterizerArr) {
        super(world, metrics);
        byte[][] pixels = new byte[sprites.length][];
        int[] widths = new int[sprites.length];
        int[] heights = new int[sprites.length];
        int[] offsetsX = new int[sprites.length];
        int[] offsetsY = new int[sprites.length];
        // Index i in every array describes sprites[i], so the arrays pair up by position.
        for (int index = 0; index < sprites.length; index++) {
            pixels[index] = sprites[index].pixels;
            widths[index] = sprites[index].width;
            heights[index] = sprites[index].height;
            offsetsX[index] = sprites[index].offsetX;
            offsetsY[index] = sprites[index].offsetY;
        }
        EA(world, viewer, pixels, sprites[0].palette, widths, heights, offsetsX, offsetsY);
    }
}
