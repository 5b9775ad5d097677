/*
 * Java side of a pixel surface held in native memory: every query and drawing call forwards to a
 * private native method, passing the long nativeid as the handle. Each constructor hands its World
 * and source data to one native setup call: a blank width by height surface, an int pixel array
 * with offset and stride, a palette with index and alpha bytes, or a rectangle at x, y. The
 * finalizer releases the handle through NativeHandles unless it is 0, and the ownsBuffer flag
 * decides what getSurface returns and is passed on to textured-quad drawing.
 */
package unnamed;

final class NativeDrawBuffer extends Rasterizer implements Drawable, Callback
{
	@Override
	public final int size()
	{
		return WA(this.nativeid);
	}

	@Override
	public final void invoke()
	{
	}

	@Override
	public final int getHeight()
	{
		// getHeight and getOriginY both read the native ba value, so they always agree.
		return ba(this.nativeid);
	}

	@Override
	final int getStride()
	{
		// Same native call as getLength, so stride and length always agree.
		return da(this.nativeid);
	}

	@Override
	final Callback getSurface()
	{
		// Only the constructor taking ownsBuffer can make this return the buffer itself; the other
		// three leave the flag false, so callers get null.
		return this.ownsBuffer ? this : null;
	}

	@Override
	protected final void finalize()
	{
		// The constructors never assign nativeid in Java code; while it is still 0 the release is
		// skipped.
		if (this.nativeid != 0L)
			NativeHandles.release(this, (byte)106);
	}

	@Override
	final int getOriginX()
	{
		// getOriginX and getWidth both read the native GA value.
		return GA(this.nativeid);
	}

	@Override
	final int getOriginY()
	{
		return ba(this.nativeid);
	}

	@Override
	public final int getWidth()
	{
		return GA(this.nativeid);
	}

	@Override
	final void fillQuad(int x, int y, int width, int height, int color, int alpha, int mode)
	{
		aa(this.nativeid, x, y, width, height, color, alpha, mode);
	}

	@Override
	final void drawTexturedQuad(float x, float y, float width, float height, float pivotX, float pivotY, int mode, GlyphSpec mask, int maskX, int maskY)
	{
		// The mask must be a NativeResource or the cast throws ClassCastException; only its handle
		// reaches native code, along with this buffer's ownsBuffer flag.
		FA(this.nativeid, x, y, width, height, pivotX, pivotY, mode, ((NativeResource)mask).nativeid, maskX, maskY, this.ownsBuffer);
	}

	@Override
	public final int getLength()
	{
		return da(this.nativeid);
	}

	NativeDrawBuffer(World world, int[] pixels, int offset, int stride, int width, int height, boolean alpha)
	{
		RA(world, pixels, offset, stride, width, height, alpha);
	}

	@Override
	final void readPixels(int[] pixels)
	{
		F(this.nativeid, pixels);
	}

	@Override
	final void drawQuad(float x, float y, float width, float height, float pivotX, float pivotY, int mode, int color, int alpha, int blend)
	{
		e(this.nativeid, x, y, width, height, pivotX, pivotY, mode, color, alpha, blend);
	}

	@Override
	final void setInsets(int x, int y, int width, int height)
	{
		U(this.nativeid, x, y, width, height);
	}

	@Override
	final void drawRect(int x, int y, int width, int height, int mode, int color, int alpha, int blend)
	{
		ha(this.nativeid, x, y, width, height, mode, color, alpha, blend);
	}

	@Override
	final void drawPixel(int x, int y, int color)
	{
		j(this.nativeid, x, y, color);
	}

	@Override
	final void drawTexturedPoints(int x, int y, GlyphSpec mask, int maskX, int maskY)
	{
		// Same NativeResource cast requirement on the mask as drawTexturedQuad.
		o(this.nativeid, x, y, ((NativeResource)mask).nativeid, maskX, maskY);
	}

	NativeDrawBuffer(World world, int width, int height, boolean ownsBuffer)
	{
		// Assigned before the native setup call; the other constructors keep the field
		// initializer's false.
		this.ownsBuffer = ownsBuffer;
		UA(world, width, height);
	}

	@Override
	final void drawBox(int x, int y, int width, int height, int color, int mode)
	{
		ea(this.nativeid, x, y, width, height, color, mode);
	}

	@Override
	final void drawPoints(int x, int y, int color, int mode, int blend)
	{
		Y(this.nativeid, x, y, color, mode, blend);
	}

	@Override
	public final void ma(boolean enabled)
	{
		M(this.nativeid, enabled);
	}

	NativeDrawBuffer(World world, int x, int y, int width, int height, boolean alpha)
	{
		K(world, x, y, width, height, alpha);
	}

	NativeDrawBuffer(World world, int[] palette, byte[] indices, byte[] alphas, int offset, int stride, int width, int height)
	{
		EA(world, palette, indices, alphas, offset, stride, width, height);
	}

	private final native int GA(long handle);

	private final native int ba(long handle);

	private final native int da(long handle);

	private final native int WA(long handle);

	private final native void Y(long handle, int x, int y, int color, int mode, int blend);

	private final native void ha(long handle, int x, int y, int width, int height, int mode, int color, int alpha, int blend);

	private final native void j(long handle, int x, int y, int color);

	private final native void aa(long handle, int x, int y, int width, int height, int color, int alpha, int mode);

	private final native void o(long handle, int x, int y, long maskHandle, int maskX, int maskY);

	private final native void U(long handle, int x, int y, int width, int height);

	private final native void e(long handle, float x, float y, float width, float height, float pivotX, float pivotY, int mode, int color, int alpha, int blend);

	private final native void ea(long handle, int x, int y, int width, int height, int color, int mode);

	private final native void M(long handle, boolean enabled);

	private final native void K(World world, int x, int y, int width, int height, boolean alpha);

	private final native void UA(World world, int width, int height);

	private final native void EA(World world, int[] palette, byte[] indices, byte[] alphas, int offset, int stride, int width, int height);

	private final native void RA(World world, int[] pixels, int offset, int stride, int width, int height, boolean alpha);

	private final native void FA(long handle, float x, float y, float width, float height, float pivotX, float pivotY, int mode, long maskHandle, int maskX, int maskY, boolean ownsBuffer);

	private final native void F(long handle, int[] pixels);

	/**
	 * Handle passed to every native forwarding call; the finalizer treats 0 as nothing to release.
	 */
	long nativeid;
	private boolean ownsBuffer = false;
}
