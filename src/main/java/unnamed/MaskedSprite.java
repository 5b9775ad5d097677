/*
 * Turns per-row spans into a width-by-height alpha mask and uploads it as a non-wrapping alpha
 * texture.
 */
package unnamed;

/**
 * A sprite built from a per-row byte mask.
 */
final class MaskedSprite extends GlyphSpec {
    GlTexture sprite;

    private MaskedSprite(Context context, int width, int height, byte[] pixels) {
        this.sprite = GlTexture.createTexture(context, TextureFormat.alpha, BlendState.unsignedByte, width, height, false, pixels, TextureFormat.alpha);
        this.sprite.setWrap(false, false);
    }

    static final MaskedSprite createMask(Context context, int width, int height, int[] xOffsets, int[] widths) {
        // All bytes start at zero, and row y gets 0xFF across widths[y] cells from xOffsets[y].
        // With width 4, xOffsets[1]=1 and widths[1]=2, this sets indices 5 and 6.
        byte[] pixels = new byte[width * height];
        for (int y = 0; y < height; ++y) {
            int pos = y * width + xOffsets[y];
            for (int x = 0; x < widths[y]; ++x) {
                pixels[pos++] = (byte) -1;
            }
        }
        return new MaskedSprite(context, width, height, pixels);
    }
}
