package unnamed;

/**
 * A set of surfaces that a toolkit draws into instead of its canvas: up to four colour surfaces and
 * a depth surface (RenderTargetState for Direct3D). apply binds them, unapply restores the canvas's.
 */
abstract class RendererState {

	abstract boolean prepare();

	abstract void setRenderTarget(DrawOptions depth);

	abstract void setColorTarget(int index, Callback surface);

	abstract boolean hasColorTarget();

	abstract int getTargetWidth();

	abstract int getTargetHeight();

	abstract boolean unapply();

	abstract void release();

	boolean apply() {
		return true;
	}

	// Follows a change of the surfaces' size; the toolkit's viewport is set as they are bound.
	void updateSize() {
	}
}
