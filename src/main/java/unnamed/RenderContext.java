package unnamed;

/** The toolkit that draws: current is the one in use. */
abstract class RenderContext {
	static RenderContext current;

	abstract Rasterizer createRasterizer(int width, int offset, int[] pixels, byte dummy, int scanWidth, int height);
}
