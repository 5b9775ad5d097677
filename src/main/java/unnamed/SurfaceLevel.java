/*
 * Fetches one level's surface from the owner's texture handle on first use, caches it, and reports
 * the owner's size as its own. unload passes the cached pointer to the owner's device through
 * addReleasable, while invoke releases it directly. Both reset the pointer to 0, so a later
 * getSurface fetches it again.
 */
package unnamed;

import jagdx.IDirect3DTexture;
import jagdx.IUnknown;

final class SurfaceLevel implements TextureSurface, MappedRenderTarget {

	/**
	 * 0 means the surface was never fetched or has already been given up.
	 */
	long surface;
	D3dRenderTargetReader owner;
	int level;

	@Override
	public final void unload() {
		if(surface != 0) {
			owner.device.addReleasable(surface);
			surface = 0;
		}
	}
	
	@Override
	public final long getSurface() {
		if(surface == 0) {
			surface = IDirect3DTexture.GetSurfaceLevel(this.owner.handle, this.level);
		}
		return this.surface;
	}

	@Override
	protected final void finalize() throws Throwable {
		// Runs unload, so a collected instance still queues its surface with the device.
		this.unload();
		super.finalize();
	}

	SurfaceLevel(D3dRenderTargetReader owner, int level) {
		this.level = level;
		this.owner = owner;
	}

	@Override
	public final int getHeight() {
		return this.owner.getHeight();
	}

	@Override
	public final void invoke() {
		if(surface != 0) {
			IUnknown.Release(surface);
			surface = 0;
		}
	}

	@Override
	public final int getWidth() {
		return owner.getWidth();
	}

}
