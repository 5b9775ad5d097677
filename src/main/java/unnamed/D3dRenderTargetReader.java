/*
 * Wraps a Direct3D texture that forwards most drawing, sizing, state and release calls unchanged
 * to its superclass. Its own work is read-back: drawPixels copies a rectangle of the level-0
 * surface into a temporary render target, downloads it into the device's shared scratch buffer and
 * unpacks ints from there. findByIndex hands out a SurfaceLevel bound to this texture.
 */
package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSurface;
import jagdx.IDirect3DTexture;
import jagdx.IUnknown;
import jagdx.pqa;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

final class D3dRenderTargetReader extends D3DTexture implements IndexedLookup {

	D3dRenderTargetReader(D3dDevice renderer, CacheBase cache, CacheBase cache2, int width, int height) {
		super(renderer, cache, cache2, width, height, 1025, 0);
	}

	@Override
	public final Callback findByIndex(int index) {
		// A new SurfaceLevel is built on each call, so the same index gives distinct objects.
		return new SurfaceLevel(this, index);
	}

	@Override
	public final void drawInts(int x, int y, final int width, final int height, final int[] pixels, final int pxInc, final int stride) {
		super.drawInts(x,y,width,height,pixels,pxInc,stride);
	}

	@Override
	public final float scaleY(float scaleYIn) {
		return super.scaleY(scaleYIn);
	}

	static IntBuffer toIntBuffer(ByteBuffer byteBuffer) {
		return byteBuffer.asIntBuffer();
	}

	@Override
	public final void release() {
		super.release();
	}

	@Override
	public final boolean isOpaque() {
		return super.isOpaque();
	}

	@Override
	public final int getHeight() {
		return super.getHeight();
	}

	@Override
	public final boolean isValid() {
		return super.isValid();
	}

	/**
	 * Fills the whole array from the buffer's current position; fewer remaining ints throw
	 * BufferUnderflowException. readInts does the same.
	 */
	static IntBuffer getInts(IntBuffer intBuffer, int[] pixelData) {
		return intBuffer.get(pixelData);
	}

	@Override
	public final void drawPixels(int x, int y, int width, int height, int[] pixels, int offset) {
		// get the RenderTarget surface level of this texture
		long surface = IDirect3DTexture.GetSurfaceLevel(this.handle, 0);
		// copy the region into a new render target (21: D3DFMT_A8R8G8B8) and read it back into pixels
		long targetRenderer = IDirect3DDevice.CreateRenderTarget(this.device.devicePtr, width, height, 21, 0, 0, true);
		// The download runs only when pqa.a accepts the StretchRect result; otherwise pixels is
		// left untouched.
		if (pqa.a(IDirect3DDevice.StretchRect(this.device.devicePtr, surface, x, y, width, height, targetRenderer, 0, 0, width, height, 1), (byte) 123)) {
			// Row pitch is width * 4 bytes, one 32-bit pixel per int, so a 64-pixel-wide region
			// packs rows 256 bytes apart.
			IDirect3DSurface.Download(targetRenderer, 0, 0, width, height, width * 4, 16, this.device.scratchAddress);
			// clear resets the position to 0, so the int view made next starts at the first
			// downloaded pixel.
			this.device.scratch.clear();
			// Reads width * height ints into pixels starting at offset.
			toIntBuffer(this.device.scratch).get(pixels, offset, width * height);
		}
		// Both references are released whether or not the copy ran.
		IUnknown.Release(surface);
		IUnknown.Release(targetRenderer);
	}

	static IntBuffer readInts(IntBuffer intBuffer, int[] pixels) {
		return intBuffer.get(pixels);
	}

	@Override
	public final void start() {
		super.start();
	}

	@Override
	public final void setFlags(boolean bl, boolean bl2) {
		super.setFlags(bl,bl2) ;
		
	}

	@Override
	public final float scaleX(float scaleXIn) {
		return super.scaleX(scaleXIn);
	}

	@Override
	public final int getWidth() {
		return super.getWidth();
	}

	@Override
	public final void drawBytes(int x, int y, int width, int height, byte[] colIndices, CacheBase palette, int offset, int stride) {
		super.drawBytes(x,y,width,height,colIndices,palette,offset,stride);
	}

	@Override
	public final void applyState(SentinelPair sentinels) {
		super.applyState(sentinels);
	}

}
