package unnamed;

import jagdx.IDirect3DDevice;
import jagdx.IUnknown;

// A depth surface of the Direct3D toolkit (D3dDevice.createBuffer) in a depth format of ImageFormat.
final class Canvas2Buffer implements MappedRenderTarget {
	private D3dDevice device;
	private int width;
	private int height;
	private long surface;

	Canvas2Buffer(D3dDevice device, CacheBase format, int width, int height) {
		this.device = device;
		this.width = width;
		this.height = height;
		// Made in the depth format that D3dDevice.toDepthFormatCode gives for format.
		surface = IDirect3DDevice.CreateDepthStencilSurface(device.devicePtr, width, height, D3dDevice.toDepthFormatCode(format), 0, 0, false);
	}

	@Override
	public long getSurface() {
		return surface;
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	// Hands the surface to the device, which releases it on its drawing thread.
	@Override
	public void unload() {
		// Zeroing the surface after handing it over keeps a second unload or an invoke from
		// releasing it again.
		if (surface != 0L) {
			device.addReleasable(surface);
			surface = 0L;
		}
	}

	@Override
	public void invoke() {
		if (surface != 0L) {
			// Releases at once, on the calling thread, where unload leaves the release to the
			// device. Both zero the surface, so only the first of them releases it.
			IUnknown.Release(surface);
			surface = 0L;
		}
	}
}
