package unnamed;

/**
 * The native toolkit: draws through the native renderer (the library nativerenderer, whose stand-in
 * in stubs/native/renderer keeps what it is handed and draws nothing). Its view is drawn on the
 * canvas; its target (ViewCursor) binds a colour buffer (NativeDrawBuffer) and a depth surface
 * (Surface) of the canvas's size, into which the frame is drawn; the engine holds the model slots.
 * Rectangles and lines are drawn as the brush, an opaque sprite of the canvas's size, in mode 3 (the
 * colour where the sprite shows), scaled into them.
 */
final class World extends Host {
	static {
		// Runs once when the class loads; if the library is missing, that load fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("nativerenderer");
	}

	// What the renderer writes back: attachment points (three ints a point), and a model's bounds.
	static int[] transformBuffer = new int[4096];
	/**
	 * At three ints a point, transformBuffer holds at most 1365 points.
	 */
	static int[] boundsBuffer = new int[6];

	int threadCount = 1;
	Engine engine;
	NativeView view;
	NativeDrawBuffer colour;
	NativeDrawBuffer brush;
	Surface depth;
	ViewCursor cursor;
	long linkedColour;
	long linkedDepth;
	int[] clip = new int[4];

	World(java.awt.Canvas canvas, int width, int height) {
		super(0);
		engine = new Engine(this, width, height);
		engine.bindToCurrentThread();
		view = new NativeView(this, canvas, width, height);
		colour = new NativeDrawBuffer(this, width, height, true);
		depth = new Surface(width, height);
		int[] opaque = new int[width * height];
		// -1 sets every bit, so each brush pixel is fully opaque.
		java.util.Arrays.fill(opaque, -1);
		brush = new NativeDrawBuffer(this, opaque, 0, width, width, height, true);
		cursor = new ViewCursor(this);
		// Both attachments are set before PA, so its flushAttachments sees colour and depth.
		cursor.setColorAttachment(0, colour);
		cursor.setDepthAttachment(depth);
		PA(cursor);
		// Comes last because setClip reads the cursor's size; the clip starts as the whole canvas.
		setClip(0, 0, width, height);
	}

	final Engine getRenderer() {
		return engine;
	}

	// Binds the target that is drawn into; a render target hands its buffers to the renderer.
	final void PA(Object target) {
		// Any object is accepted, but only a Viewport has its attachments flushed.
		this.target = target;
		if (target instanceof Viewport)
			((Viewport) target).flushAttachments();
	}

	@Override
	final Object lookup(int check) {
		return target;
	}

	@Override
	final void link(long colourId, long depthId) {
		linkedColour = colourId;
		linkedDepth = depthId;
	}

	// No native method of the part draws a triangle: nothing is drawn.
	@Override
	final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
	}

	@Override
	final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		// blend picks mode 1, otherwise 0, while the brush's mode 3 stays fixed.
		brush.drawRect(x, y, width, height, 3, colour, blend ? 1 : 0, 0);
	}

	@Override
	final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		// A horizontal line is drawn as a one-pixel-high rectangle of the brush.
		brush.drawRect(x, y, width, 1, 3, colour, mode, 0);
	}

	@Override
	final void setClip(int minX, int minY, int maxX, int maxY) {
		// Clamped to the target's size; a minimum above its maximum is kept as given.
		clip[0] = Math.max(minX, 0);
		clip[1] = Math.max(minY, 0);
		clip[2] = Math.min(maxX, cursor.getWidth());
		clip[3] = Math.min(maxY, cursor.getHeight());
	}

	@Override
	final void getClipBounds(int[] bounds) {
		// bounds must hold at least four ints: minX, minY, maxX, maxY.
		System.arraycopy(clip, 0, bounds, 0, 4);
	}

	// The brush through the mask; no native method of the part takes a colour with a mask.
	@Override
	final void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		brush.drawTexturedPoints(x, y, mask, 0, 0);
	}

	@Override
	final Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanWidth, int height) {
		return new NativeDrawBuffer(this, pixels, offset, scanWidth, width, height, true);
	}

	// The view shows the frame on the canvas at x, y; what was queued for release is freed.
	@Override
	final void present(int x, int y) throws ScriptException {
		view.prepare(x, y);
		NativeHandles.freeQueued();
	}

	@Override
	final void dispose(int check) {
		view.release();
		// The attachments are cleared before colour and depth are released, so the cursor keeps no
		// released buffer.
		cursor.setColorAttachment(0, null);
		cursor.setDepthAttachment(null);
		colour.ma(true);
		brush.ma(true);
		depth.invoke();
		engine.ma(true);
		// Runs after every release above.
		NativeHandles.freeQueued();
	}
}
