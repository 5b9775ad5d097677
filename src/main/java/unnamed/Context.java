package unnamed;

import jaggl.OpenGL;

/**
 * The OpenGL toolkit in fixed function (made by CanvasFactory): it draws into its canvas's GL
 * surface in screen pixels, with the origin at the top left. Its sprites are TiledSprites.
 */
class Context extends Context2 {

	// The lookup store that OpcodeInterpreter.resolveHandleAlt hands to Lookup.find.
	static CacheBase mode;

	OpenGL gl;
	java.awt.Canvas canvas;
	Manager manager;
	// minX, minY, maxX and maxY of the clip.
	final int[] clip = new int[4];
	// The bytes of the buffer objects made and not yet released, and the memory of GPU buffers.
	int bufferMemory;
	jaclib.memory.heap.NativeHeap bufferPool = new jaclib.memory.heap.NativeHeap(1 << 20);
	GlBuffer arrayBuffer;
	GlBuffer indexBuffer;
	// The deletions of objects released from the finalizer's thread, done on the drawing thread.
	private final java.util.ArrayList<Runnable> released = new java.util.ArrayList<Runnable>();

	Context(java.awt.Canvas canvas, Manager manager, int samples) {
		this(new OpenGL(), canvas, manager);
		long handle = gl.init(canvas, 8, 8, 8, 24, 0, samples);
		if (handle == 0L)
			throw new RuntimeException("");
		surface = new GlCanvasSurface2(this, canvas, handle);
		surface.bind();
	}

	Context(OpenGL gl, java.awt.Canvas canvas, Manager manager) {
		super(0);
		this.gl = gl;
		this.canvas = canvas;
		this.manager = manager;
	}

	// A projection in pixels of the surface, y down, and the clip at the whole surface.
	@Override
	void refresh() {
		int width = surface.getWidth(), height = surface.getHeight();
		OpenGL.glViewport(0, 0, width, height);
		OpenGL.glMatrixMode(5889);
		OpenGL.glLoadIdentity();
		OpenGL.glOrtho(0.0, width, height, 0.0, -1.0, 1.0);
		OpenGL.glMatrixMode(5888);
		OpenGL.glLoadIdentity();
		OpenGL.glDisable(2929);
		setClip(0, 0, width, height);
	}

	// Blend 0 writes, 1 blends by alpha, 2 adds.
	final void setBlendMode(int blend) {
		if (blend == 0) {
			OpenGL.glDisable(3042);
		} else {
			OpenGL.glEnable(3042);
			OpenGL.glBlendFunc(770, blend == 1 ? 771 : 1);
		}
	}

	static final void setColour(int colour) {
		OpenGL.glColor4ub((byte) (colour >> 16), (byte) (colour >> 8), (byte) colour, (byte) (colour >> 24));
	}

	@Override
	final void setClip(int minX, int minY, int maxX, int maxY) {
		int height = surface.getHeight();
		clip[0] = Math.max(minX, 0);
		clip[1] = Math.max(minY, 0);
		clip[2] = Math.min(maxX, surface.getWidth());
		clip[3] = Math.min(maxY, height);
		OpenGL.glEnable(3089);
		OpenGL.glScissor(clip[0], height - clip[3], Math.max(clip[2] - clip[0], 0), Math.max(clip[3] - clip[1], 0));
	}

	@Override
	final void getClipBounds(int[] bounds) {
		System.arraycopy(clip, 0, bounds, 0, 4);
	}

	// A fill of the three points in their colours (mode as in setBlendMode); depth is not kept.
	@Override
	final void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode) {
		setBlendMode(mode);
		OpenGL.glBegin(4);
		setColour(colour0);
		OpenGL.glVertex2f(x0, y0);
		setColour(colour1);
		OpenGL.glVertex2f(x1, y1);
		setColour(colour2);
		OpenGL.glVertex2f(x2, y2);
		OpenGL.glEnd();
	}

	@Override
	final void fillRect(int width, int colour, int height, int x, boolean blend, int y) {
		setBlendMode(blend ? 1 : 0);
		setColour(colour);
		OpenGL.glBegin(7);
		OpenGL.glVertex2i(x, y);
		OpenGL.glVertex2i(x, y + height);
		OpenGL.glVertex2i(x + width, y + height);
		OpenGL.glVertex2i(x + width, y);
		OpenGL.glEnd();
	}

	@Override
	final void drawHorizontalLine(int x, int y, int width, int colour, int mode) {
		fillRect(width, colour, 1, x, mode == 1, y);
	}

	@Override
	void drawSprite(int colour, GlyphSpec mask, int x, int y) {
		throw new UnsupportedOperationException();
	}

	@Override
	Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanWidth, int height) {
		throw new UnsupportedOperationException();
	}

	@Override
	boolean supports(CacheBase format, CacheBase dataType) {
		return true;
	}

	@Override
	RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels) {
		throw new UnsupportedOperationException();
	}

	@Override
	RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data) {
		throw new UnsupportedOperationException();
	}

	@Override
	boolean supportsVolumeFormat(CacheBase format, CacheBase dataType) {
		return false;
	}

	@Override
	Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data) {
		throw new UnsupportedOperationException();
	}

	final void bindArrayBuffer(GlBuffer buffer) {
		if (arrayBuffer != buffer)
			OpenGL.glBindBufferARB(34962, buffer.handle);
		arrayBuffer = buffer;
	}

	final void bindIndexBuffer(GlBuffer buffer) {
		if (indexBuffer != buffer)
			OpenGL.glBindBufferARB(34963, buffer.handle);
		indexBuffer = buffer;
	}

	private final void release(Runnable deletion) {
		synchronized (released) {
			released.add(deletion);
		}
	}

	final void releaseBuffer(int handle, int bytes) {
		synchronized (released) {
			bufferMemory -= bytes;
		}
		release(() -> OpenGL.glDeleteBuffersARB(1, new int[] {handle}, 0));
	}

	// An assembly program (ArbProgram).
	final void releaseProgram(int program) {
		release(() -> OpenGL.glDeleteProgramsARB(1, new int[] {program}, 0));
	}

	// A GLSL program (ShaderProgram).
	final void releaseProgram(long program) {
		release(() -> OpenGL.glDeleteProgram((int) program));
	}

	final void releaseShader(long shader) {
		release(() -> OpenGL.glDeleteShader((int) shader));
	}

	@Override
	final void present(int x, int y) throws ScriptException {
		synchronized (released) {
			for (Runnable deletion : released)
				deletion.run();
			released.clear();
		}
		OpenGL.glFlush();
		surface.present();
	}

	@Override
	final void dispose(int check) {
		surface.release();
	}
}
