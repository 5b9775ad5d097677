package unnamed;

/**
 * The native toolkit: draws through the native renderer (the library nativerenderer, whose stand-in
 * in stubs/native/renderer keeps what it is handed and draws nothing). Its view is drawn on the
 * canvas; its target (ViewCursor) binds a colour buffer (NativeDrawBuffer) and a depth surface
 * (Surface) of the canvas's size, into which the frame is drawn; the engine holds the model slots.
 */
final class World extends Host {
	static {
		System.loadLibrary("nativerenderer");
	}

	// What the renderer writes back: attachment points (three ints a point), and a model's bounds.
	static int[] transformBuffer = new int[4096];
	static int[] boundsBuffer = new int[6];

	int threadCount = 1;
	Engine engine;
	NativeView view;
	NativeDrawBuffer colour;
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
		cursor = new ViewCursor(this);
		cursor.apply(0, colour);
		cursor.attach(depth);
		PA(cursor);
		setClip(0, 0, width, height);
	}

	final Engine getRenderer() {
		return engine;
	}

	// Binds the target that is drawn into; a render target hands its buffers to the renderer.
	final void PA(Object target) {
		this.target = target;
		if (target instanceof ViewTarget)
			((ViewTarget) target).syncNative();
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

	// Mode 1 blends by the colour's alpha.
	@Override
	final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
		colour.drawQuad(x0, y0, x1, y1, x2, y2, 3, colour0, colour0 >>> 24, mode);
	}

	@Override
	final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		this.colour.fillQuad(x, y, width, height, colour, colour >>> 24, blend ? 1 : 0);
	}

	@Override
	final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		this.colour.drawRect(x, y, width, 1, mode, colour, colour >>> 24, mode);
	}

	@Override
	final void setClip(int minX, int minY, int maxX, int maxY) {
		clip[0] = Math.max(minX, 0);
		clip[1] = Math.max(minY, 0);
		clip[2] = Math.min(maxX, cursor.getWidth());
		clip[3] = Math.min(maxY, cursor.getHeight());
	}

	@Override
	final void getClipBounds(int[] bounds) {
		System.arraycopy(clip, 0, bounds, 0, 4);
	}

	@Override
	final void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		this.colour.drawTexturedPoints(x, y, mask, 0, 0);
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
		cursor.apply(0, null);
		cursor.attach(null);
		colour.ma(true);
		depth.invoke();
		engine.ma(true);
		NativeHandles.freeQueued();
	}
}
