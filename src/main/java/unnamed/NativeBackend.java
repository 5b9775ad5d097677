/*
 * A text renderer whose glyph drawing runs in native code. The constructor copies each sprite's
 * pixels, size and offsets into parallel arrays and hands them, with the world and viewer, to the
 * native setup method n. renderGlyph forwards to the native MA, and finalize releases the native
 * side through NativeHandles.
 */
package unnamed;

final class NativeBackend extends TextRenderer implements Drawable
{

	/**
	 * Non-zero while a native resource is attached; finalize releases only in that case.
	 */
	long nativeid;

	@Override
  public final native void ma(boolean enabled);

  @Override
  final native void UA(char c, int x, int y, int color, boolean shadow);

  @Override
  final void renderGlyph(char c, int x, int y, int color, boolean shadow, GlyphSpec charSpec, int textureId, int flags)
  {
    MA(c, x, y, color, shadow, charSpec, textureId, flags);
  }
  
  private final native void MA(char c, int x, int y, int color, boolean shadow, GlyphSpec spec, int textureId, int textureSize);

	@Override
  protected final void finalize()
	{
		if (nativeid != 0L)
		{
			NativeHandles.release(this, (byte)0x6a);
		}
	}

	NativeBackend(World world, Viewer viewer, CacheBase textureProvider, Sprite[] sprites, Rasterizer[] rasterizers)
	{
		super(world, textureProvider);
		byte[][] pixels = new byte[sprites.length][];
		int[] widths = new int[sprites.length];
		int[] heights = new int[sprites.length];
		int[] offsetX = new int[sprites.length];
		int[] offsetY = new int[sprites.length];
		// Entry i of every array describes sprite i, so the native side can pair them by index.
		for (int i = 0; i < sprites.length; i++)
		{
			pixels[i] = sprites[i].pixels;
			widths[i] = sprites[i].width;
			heights[i] = sprites[i].height;
			offsetX[i] = sprites[i].offsetX;
			offsetY[i] = sprites[i].offsetY;
		}
		n(world, viewer, pixels, widths, heights, offsetX, offsetY);
	}

	private final native void n(World world, Viewer screen, byte[][] pixels, int[] widths, int[] heights,
		int[] offsetX, int[] offsetY);

}
