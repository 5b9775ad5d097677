/*
 * Holds one Direct3D swap chain for a canvas, with its back buffer and depth-stencil surface, and
 * binds them as the device's render target. A primary target borrows the device's implicit swap
 * chain and depth-stencil surface, while any other target creates an additional chain and its own
 * depth-stencil surface. The constructor runs restore to build all three handles before the target
 * registers with the device. resize releases the handles, stores the new size, restores and then
 * calls the superclass. The bound flag, raised by bind and lowered by isReady, lets restore point
 * the device at the new surfaces.
 */
package unnamed;

import jagdx.D3DPRESENT_PARAMETERS;
import jagdx.IDirect3DDevice;
import jagdx.IDirect3DSwapChain;
import jagdx.IUnknown;
import jagdx.HResult;

import java.awt.Canvas;

final class D3dSwapChainTarget extends OwnedComponent implements Resettable {
	private D3dDevice renderSystem;
	private D3DPRESENT_PARAMETERS presentParams;
	private long depthSurface;
	private long backBuffer;
	private Canvas canvas;
	private int height;
	private int width;
	private long swapChain;
	private boolean primary = false;
	/**
	 * Set by bind and cleared by isReady; restore reads it to bind the rebuilt surfaces again.
	 */
	private boolean targetBound = false;

	@Override
	final int getHeight() {
		return this.height;
	}

	@Override
	final int present() {
		return IDirect3DSwapChain.Present(this.swapChain, 0);
	}

	/**
	 * Makes the same releases as release and then unregisters from the device; finalize is its
	 * only caller here.
	 */
	private final void releaseAll() {
		try {
			if (this.backBuffer != 0) {
				IUnknown.Release(this.backBuffer);
				this.backBuffer = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		try {
			if (this.depthSurface != 0) {
				IUnknown.Release(this.depthSurface);
				this.depthSurface = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		try {
			if (this.swapChain != 0) {
				IUnknown.Release(this.swapChain);
				this.swapChain = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		this.renderSystem.unregister(this);
	}

	@Override
	final int prepare(int areaX, int areaY) {
		return IDirect3DSwapChain.Present(this.swapChain, 0);
	}

	@Override
	public final void restore() {
		try {
			this.release();
			// Release comes first so a held handle is never overwritten by a new one.
			this.presentParams = new D3DPRESENT_PARAMETERS(this.canvas);
			this.presentParams.Windowed = true;
			this.presentParams.BackBufferCount = 1;
			this.presentParams.BackBufferWidth = this.width;
			this.presentParams.BackBufferHeight = this.height;
			if (this.primary) {
				// the primary target reuses the device's implicit swap chain
				this.swapChain = IDirect3DDevice.GetSwapChain(this.renderSystem.devicePtr, 0);
				this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
				this.depthSurface = IDirect3DDevice.GetDepthStencilSurface(this.renderSystem.devicePtr);
			} else {
				try {
					// A false result throws after the release above, leaving all three handles
					// zero.
					if (!D3dDevice.selectFormatsForMode(this.renderSystem.adapterOrdinal, this.renderSystem.deviceType, this.renderSystem.d3dPtr, this.renderSystem.multiSampleLevel, this.presentParams)) {
						throw new RuntimeException();
					}
				} catch (RuntimeException e) {
					throw e;
				}

				// Read only after selectFormatsForMode has filled presentParams.
				int depthFormat = this.presentParams.AutoDepthStencilFormat;
				this.swapChain = IDirect3DDevice.CreateAdditionalSwapChain(this.renderSystem.devicePtr, this.presentParams);
				this.backBuffer = IDirect3DSwapChain.GetBackBuffer(this.swapChain, 0, 0);
				// The surface takes the new chain's size and multisample settings so both can be
				// bound together.
				this.depthSurface = IDirect3DDevice.CreateDepthStencilSurface(this.renderSystem.devicePtr, this.width, this.height, depthFormat, this.presentParams.MultiSampleType, this.presentParams.MultiSampleQuality, false);
			}

			try {
				if (this.targetBound) {
					this.bind();
				}

			} catch (RuntimeException e) {
				throw e;
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	final boolean isReady() {
		this.targetBound = false;
		return HResult.check(IDirect3DDevice.SetDepthStencilSurface(this.renderSystem.devicePtr, 0L), (byte)123);
	}

	@Override
	public final void release() {
		// Frees the back buffer, then the depth surface, then the swap chain, zeroing each so a
		// second call skips it.
		try {
			if (this.backBuffer != 0) {
				IUnknown.Release(this.backBuffer);
				this.backBuffer = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		try {
			if (this.depthSurface != 0) {
				IUnknown.Release(this.depthSurface);
				this.depthSurface = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		try {
			if (this.swapChain != 0) {
				IUnknown.Release(this.swapChain);
				this.swapChain = 0L;
			}
		} catch (RuntimeException e) {
			throw e;
		}
	}

	@Override
	protected final void finalize() throws Throwable {
		this.releaseAll();
		super.finalize();
	}

	@Override
	public final boolean bind() {
		// Set before the device calls, so a failed bind still leaves restore to retry it.
		this.targetBound = true;

		try {
			// A negative HRESULT is a failure; the depth surface then stays unset and the
			// superclass bind is skipped.
			if (IDirect3DDevice.SetRenderTarget(this.renderSystem.devicePtr, 0, this.backBuffer) < 0) {
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		try {
			if (IDirect3DDevice.SetDepthStencilSurface(this.renderSystem.devicePtr, this.depthSurface) < 0) {
				return false;
			}
		} catch (RuntimeException e) {
			throw e;
		}

		return super.bind();
	}

	@Override
	final void resize(int width, int height) {
		try {
			this.release();
			this.width = width;
			this.height = height;
			// Only the primary target, whose chain and depth surface come from the device, calls
			// resetIfLost, and only after its own handles are released.
			if (this.primary) {
				this.renderSystem.resetIfLost();
			}
		} catch (RuntimeException e) {
			throw e;
		}

		this.restore();
		super.resize(width, height);
	}

	D3dSwapChainTarget(D3dDevice renderSystem, Canvas canvas, int width, int height, boolean primary) {
		super(renderSystem);
		this.canvas = canvas;
		this.renderSystem = renderSystem;
		this.width = width;
		this.height = height;
		this.primary = primary;
		this.restore();
		this.renderSystem.ensureRegistered(this);
	}

	@Override
	final int getWidth() {
		return this.width;
	}
}
