package unnamed;

/** The toolkit that draws, as the code beside a toolkit names it: current is the one in use. */
abstract class RenderContext extends RendererBase {
	static RenderContext current;

	RenderContext(int dummy) {
		super(dummy);
	}

	abstract Rasterizer createRasterizer(int width, int offset, int[] pixels, byte dummy, int scanWidth, int height);
}
