/*
 * Wraps a native drawing surface attached to an AWT Canvas. The constructor records the size and
 * calls native n, prepare reads the canvas size under the AWT tree lock and passes it to native H,
 * and release detaches the surface. Layout errors go to handleError, whose static state is shared
 * by every instance.
 */
package unnamed;

import java.awt.Canvas;
import java.awt.Dimension;

final class NativeView extends Component implements Drawable {

	NativeView(World world, Canvas c, int w, int h) {
		this.host = world;
		this.canvas = c;
		this.width = w;
		this.height = h;
		this.n(world, this.canvas, w, h);
	}

	@Override()
	final boolean isReady() {
		return true;
	}

	@Override()
	final int getHeight() {
		return this.height;
	}

	@Override()
	final void release() {
		if(this.host.lookup(-562324539) == this) {
			this.isReady();
		}

		// nativeid is zeroed after detaching, so finalize does not release the handle a second
		// time.
		this.ma(true);
		this.nativeid = 0L;
		this.canvas = null;
	}

	@Override()
	final int prepare(int width, int height) {
		try {
			synchronized(this.canvas.getTreeLock()) {
				final Dimension d = this.canvas.getSize();
				this.H(width, height, d.width, d.height);
				// A success clears the flag, so the next failure starts a fresh 30-second window.
				warned = false;
			}
			return 0;
		} catch(Exception e) {
			this.handleError(e);
			return -1;
		}
	}

	@Override()
	protected final void finalize() {
		if(this.nativeid != 0L) {
			NativeHandles.release(this, (byte) 106);
		}
	}

	@Override()
	final void resize(int width, int height) {
		this.width = width;
		this.height = height;
		this.wa(this.canvas, width, height);
		// Rebinding happens only when the host's lookup returns this view.
		if(this.host.lookup(-562324539) == this) {
			this.bind();
		}
	}

	@Override()
	final int getWidth() {
		return this.width;
	}

	@Override()
	final int present() {
		return this.prepare(0, 0);
	}

	// Layout failures are tolerated for 30 seconds after the first one, repainting meanwhile.
	private final void handleError(Exception e) {
		if(!warned) {
			// The first failure only records the time and returns, so prepare reports -1 without
			// repainting.
			firstErrorTime = Clock.now(19);
			warned = true;
		} else if(Clock.now(19) - firstErrorTime < 30000L) {
			this.canvas.repaint();
		} else {
			// The message is kept, but the original exception is not attached as the cause.
			throw new RuntimeException(e.getMessage());
		}
	}

	@Override()
	final boolean bind() {
		this.host.PA(this);
		return true;
	}

	@Override()
	public final native void ma(boolean enable);

	private final native void n(World world, Canvas canvas, int w, int h);

	private final native void wa(Canvas canvas, int w, int h);

	private final native void H(int x, int y, int w, int h);

	private int width;
	private int height;
	long nativeid;
	private World host;
	private Canvas canvas;
	private static boolean warned = false;
	private static long firstErrorTime;
}
