package unnamed;

final class IndexedBatch extends TextRenderer implements Drawable
{
    long nativeid;

    @Override
    public final native void ma(boolean z);

    private final native void GA(char c, int i, int i2, int i3, boolean z, GlyphSpec glyphSpec, int i4, int i5);

    @Override
    final native void UA(char c, int i, int i2, int i3, boolean z);

    private final native void EA(World world, Viewer viewer, byte[][] bArr, int[] iArr, int[] iArr2, int[] iArr3, int[] iArr4, int[] iArr5);

    @Override
    protected final void finalize() {
        // Releases only when a native handle is recorded.
        if (this.nativeid != 0) {
            NativeHandles.release(this, (byte) 106);
        }
    }

    @Override
    final void renderGlyph(char c, int i, int i2, int i3, boolean z, GlyphSpec glyphSpec, int i4, int i5) {
        GA(c, i, i2, i3, z, glyphSpec, i4, i5);
    }

    /**
     * Flattens sprites into parallel arrays indexed by sprite position. At least one sprite is
     * required, and only spriteArr[0]'s palette is passed, so all sprites share it.
     */
    IndexedBatch(World world, Viewer viewer, CacheBase cacheBase, Sprite[] spriteArr, Rasterizer[] rasterizerArr) {
        super(world, cacheBase);
        byte[][] bArr = new byte[spriteArr.length][];
        int[] iArr = new int[spriteArr.length];
        int[] iArr2 = new int[spriteArr.length];
        int[] iArr3 = new int[spriteArr.length];
        int[] iArr4 = new int[spriteArr.length];
        for (int i = 0; i < spriteArr.length; i++) {
            bArr[i] = spriteArr[i].pixels;
            iArr[i] = spriteArr[i].width;
            iArr2[i] = spriteArr[i].height;
            iArr3[i] = spriteArr[i].offsetX;
            iArr4[i] = spriteArr[i].offsetY;
        }
        EA(world, viewer, bArr, spriteArr[0].palette, iArr, iArr2, iArr3, iArr4);
    }
}
