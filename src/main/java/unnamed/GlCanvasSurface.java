/*
 * Draws into an AWT Canvas through an OpenGL surface handle held by the context's gl. The handle
 * either comes from gl.prepareSurface or is passed in. bind makes it current before drawing,
 * present swaps its buffers, and release gives it back. The canvas size is cached in width and
 * height and refreshed on construction and on resize.
 */
package unnamed;

import jaggl.OpenGL;

import java.awt.Canvas;
import java.awt.Dimension;

/* Drawing surface bound to an AWT Canvas through a jaggl OpenGL surface handle. */

final class GlCanvasSurface extends OwnedComponent {
	long surfaceHandle;
	int width;
	int height;
	Canvas canvas;
	OpenGL gl;

	@Override
	final boolean bind() {
		// setSurface runs first, and super.bind runs only if it succeeds; both must succeed for
		// true.
		if (gl.setSurface(surfaceHandle) && super.bind())
			return true;
		else
			return false;
	}

	@Override
	final boolean isReady() {
		return true;
	}

	@Override
	final int prepare(int x, int y) {
		return 0;
	}

	/**
	 * Copies the canvas size; getWidth and getHeight return these cached values until the next
	 * call.
	 */
	final void updateSize() {
		Dimension dimension = canvas.getSize();
		height = dimension.height;
		width = dimension.width;
	}

	@Override
	final void release() {
		gl.releaseSurface(canvas, surfaceHandle);
	}

	@Override
	final int getHeight() {
		return height;
	}

	/**
	 * updateSize runs last, so width and height match the canvas once construction completes.
	 */
	GlCanvasSurface(GlContext parentSoftware, Canvas canvas, long canvasSurface) {
		super(parentSoftware);
		this.canvas = canvas;
		gl = parentSoftware.gl;
		this.surfaceHandle = canvasSurface;
		updateSize();
	}

	GlCanvasSurface(GlContext parentSoftware, Canvas canvas) {
		// Asks the context's OpenGL to prepare a surface for the canvas, then uses the handle it
		// returns.
		this(parentSoftware, canvas, parentSoftware.gl.prepareSurface(canvas));
	}

	@Override
	final void resize(int x, int y) {
		// GL is told first, then the cached size is refreshed before the parent's resize runs.
		gl.surfaceResized(surfaceHandle);
		updateSize();
		super.resize(x, y);
	}

	@Override
	final int present() {
		gl.swapBuffers(surfaceHandle);
		return 0;
	}

	@Override
	final int getWidth() {
		return width;
	}

}
