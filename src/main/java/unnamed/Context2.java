package unnamed;

import jaclib.memory.Source;

import java.awt.GraphicsEnvironment;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

// The toolkits that draw through a graphics device: they make textures in the device's formats.
abstract class Context2 extends Canvas {

	// Whether the device can make volume (3D) textures at all.
	boolean supportsVolumeTextures;

	// The surface drawn into.
	Component surface;

	// The draw pipeline that the toolkit's own sprites and fonts (TileSprite, GlyphAtlas) draw through:
	// each draw fills the slot and submits it. The slot draws a unit quad (defaultSink, four vertices of
	// x, y, z, u and v from 0 to 1, as a fan, in the format defaultSource) unless it is given other
	// vertices; scratchBuffer is a matrix to work in, scratch the bytes that vertices are built in and
	// drawMode the memory that a buffer uploads them from.
	SlotBase drawSlot = new SceneRenderer2(this);
	RenderTarget3 defaultSink;
	ModelGroup defaultSource;
	ByteBuffer2 scratchBuffer = new ByteBuffer2();
	ByteBuffer scratch = ByteBuffer.allocateDirect(4194304).order(ByteOrder.nativeOrder());
	Source drawMode;
	// The texture stage that the stage calls below set.
	int activeStage;

	Context2(int dummy) {
		super(dummy);
	}

	// A graphics device needs a display to draw on.
	static boolean isSupported() {
		return !GraphicsEnvironment.isHeadless();
	}

	final Component currentSurface(int check) {
		return surface;
	}

	// Sets the drawing state anew for the surface drawn into, after it was bound or resized.
	abstract void refresh();

	abstract boolean supports(CacheBase format, CacheBase dataType);

	abstract RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels);

	abstract RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data);

	abstract boolean supportsVolumeFormat(CacheBase format, CacheBase dataType);

	abstract Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data);

	// The draw pipeline, which a toolkit that draws through it (Context) implements; on another the calls
	// do nothing. Before a draw: 2D drawing (beginDraw), the blend of what is drawn (setComposite:
	// 0 writes, 1 blends by alpha, 2 adds), the sprite mode of stage 0 (setBlending, as Rasterizer's
	// modes) and the constant colour (setFogEnabled).
	void beginDraw() {
	}

	void setComposite(int blend) {
	}

	void setBlending(int mode) {
	}

	void setFogEnabled(int colour) {
	}

	// The target drawn into, and the offset that puts a pixel's corner on the device's pixel grid.
	Viewport getViewport(int check) {
		return null;
	}

	float pixelOffset() {
		return 0.0F;
	}

	// What the toolkit does with these counts is not shown: nothing.
	void reserve(int count) {
	}

	void flush(int count) {
	}

	// The pixels of a region of the target drawn into as ARGB, top row first.
	int[] readPixels(int x, int y, int width, int height) {
		return null;
	}

	// The matrices that the vertices go through: world, view and projection.
	void setMatrices(ByteBuffer2 world, ByteBuffer2 view, ByteBuffer2 projection) {
	}

	// What the slot's matrix is set as here besides the projection is not shown: nothing.
	void setTextureSource(ByteBuffer2 matrix) {
	}

	// The stage's texture, its colour and alpha arguments (Mode: 0 the texture, 1 what the stage before
	// gives, 2 the constant colour, 3 the vertices' colour), its colour and alpha operations, and its
	// texture matrix, which setLevel turns on.
	final void selectStage(int stage) {
		activeStage = stage;
	}

	void bindListener(FrameListener texture) {
	}

	void unbindTexture() {
	}

	void setColorStageFlags(int argument, Mode mode, boolean replicate, boolean complement) {
	}

	void setColorStage(int argument, Mode mode, boolean complement) {
	}

	void setBlendFunc(BlendFactor colour, BlendFactor alpha) {
	}

	ByteBuffer2 getTextureMatrix() {
		return null;
	}

	void setLevel(Level level) {
	}

	// The vertices: their buffer and format, then a draw of count primitives from the vertex start.
	void setVertexStream(int stream, RenderTarget3 buffer) {
	}

	void setVertexDeclaration(ModelGroup declaration) {
	}

	void drawPrimitive(PhaseKind type, int start, int count) {
	}

	// A vertex buffer, and textures that the toolkit draws into as well: from int pixels (a scanline
	// stride, 0 for the width), or empty in a format and type, with its levels for frame buffers or not.
	RenderTarget3 createVertexStream(boolean dynamic) {
		return null;
	}

	RenderTarget createIntVertexBuffer(int width, int height, boolean mipmaps, int[] data, int offset, int stride) {
		return null;
	}

	RenderTarget createMultiVertexBuffer(CacheBase format, CacheBase type, int width, int height) {
		return null;
	}

	IndexedLookup createRenderTargetReader(CacheBase format, CacheBase type, int width, int height) {
		return null;
	}
}
