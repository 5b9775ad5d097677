package unnamed;

/** The toolkit that draws, as the code beside a toolkit names it: current is the one in use. */
abstract class RenderContext extends RendererBase {
	static RenderContext current;

	RenderContext(int dummy) {
		super(dummy);
	}

	// A toolkit takes drawing while it holds its target (Checker.isLocked tells a disposed one).
	final boolean isAvailable() {
		// The cast always holds, since RenderContext descends from RenderTargetHolder through
		// RendererBase.
		return ((RenderTargetHolder) this).target != null;
	}

	abstract void setClip(int minX, int minY, int maxX, int maxY);

	abstract void drawSprite(int colour, GlyphSpec mask, int x, int y);

	abstract Rasterizer createRasterizer(int width, int offset, int[] pixels, byte dummy, int scanWidth, int height);
}
