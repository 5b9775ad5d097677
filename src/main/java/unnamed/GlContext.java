package unnamed;

import jaggl.OpenGL;

/**
 * The OpenGL toolkit with GPU buffers and GLSL programs (made by GlContextFactory): it draws into the
 * surface of its canvas that the factory set up, its fills and lines as Context does, its sprites
 * (TileSprite) and fonts (GlyphAtlas) through the draw pipeline's slot.
 */
final class GlContext extends Context {
	CacheBase textures;
	int samples;
	// The GLSL program in use (GlslProgram, ShaderProgram2), the texture that a program's sampler with
	// none takes (set by nothing, so none is bound), and the texture units that the toolkit's own state
	// tracks (Context.enabledTargets).
	GlslProgram currentProgram;
	FrameListener defaultSurface;
	// Buffer objects in the GPU's memory; without them AbstractBufferObject keeps its data in the pool.
	boolean supportsBuffers = true;

	/**
	 * The surface is made here but is bound only in initialize.
	 */
	GlContext(OpenGL gl, java.awt.Canvas canvas, long handle, Manager manager, CacheBase textures, int samples) {
		super(gl, canvas, manager);
		this.textures = textures;
		this.samples = samples;
		surface = new GlCanvasSurface(this, canvas, handle);
		supportsVolumeTextures = true;
	}

	// Textures that it draws into as well (Texture2D2), with mipmaps where asked.
	@Override
	final RenderTarget createTexture(int width, int height, boolean mipmaps, int[] pixels) {
		// Offset and stride are 0 here; createIntVertexBuffer passes its own to the same
		// constructor.
		return new Texture2D2(this, width, height, mipmaps, pixels, 0, 0);
	}

	@Override
	final RenderTarget createTexture(CacheBase format, int width, int height, boolean mipmaps, byte[] data) {
		return new Texture2D2(this, format, width, height, mipmaps, data, 0, 0);
	}

	@Override
	final Renderable createVolumeTexture(CacheBase format, int width, int height, int depth, boolean mipmaps, byte[] data) {
		return new Texture3D(this, format, width, height, depth, mipmaps, data);
	}

	// Index buffers of 16-bit indices.
	@Override
	final Renderable2 createIndexData(boolean dynamic) {
		return new ElementBuffer(this, BlendState.DEFAULT, dynamic);
	}

	// The formats of vertices, and the indices bound for the next draw (the technique's draw reads them;
	// Context keeps the vertex streams and their format).
	@Override
	final ModelGroup createVertexDeclaration(Element[] elements) {
		return new ArrayWrapper(elements);
	}

	/**
	 * Set by setIndexBuffer and read by drawIndexed, which casts it to AbstractBufferObject; a
	 * buffer of another kind throws ClassCastException there.
	 */
	Renderable2 indices;

	@Override
	final void setIndexBuffer(Renderable2 buffer) {
		indices = buffer;
	}

	// count primitives of the bound indices from startIndex (the indices name their vertices).
	@Override
	final void drawIndexed(PhaseKind type, int minIndex, int vertexCount, int startIndex, int count) {
		// minIndex and vertexCount are not passed on; draw takes 0, count and startIndex.
		draw(type, 0, count, (AbstractBufferObject) indices, startIndex);
	}

	// Binds the canvas's surface and sets the drawing state for it.
	final void initialize() {
		// Bound first, so the steps below run against the canvas's surface.
		surface.bind();
		// The unit quad that the draw slot draws, in its format.
		defaultSource = new ArrayWrapper(new Element[] {new Element(new Category[] {Category.FIRST, Category.FIFTH})});
		int length = writeUnitQuad();
		// Takes the length that writeUnitQuad returns, so the quad is written before this region
		// is locked.
		defaultSink.lockRegion(length, 20, drawMode);
		// The landscape's technique and the particles' draw handler: the fixed-function ones (the GLSL
		// ones, ModelRenderer2 and RepaintTask, are made from an effect file, whose names are hidden).
		cameraController = new BloomComposePass(this);
		handler = new TerrainRenderer(this);
	}

	// The source of the named GLSL shader from the class path; the directory it would be found in is not
	// named, and a source that is not there is empty.
	final byte[] readShaderSource(String name) {
		// A null from xorChars becomes an empty array, so callers never get null here.
		byte[] source = xorChars("", name);
		return source == null ? new byte[0] : source;
	}

	@Override
	final Rasterizer createRasterizer(int width, int offset, int[] pixels, byte check, int scanWidth, int height) {
		// TileSprite takes height before pixels and offset, not in this method's order; check is
		// not read.
		return new TileSprite(this, width, height, pixels, offset, scanWidth);
	}

	@Override
	final RenderTarget3 createVertexStream(boolean dynamic) {
		return new VertexBuffer3(this, dynamic);
	}

	@Override
	final RenderTarget createIntVertexBuffer(int width, int height, boolean mipmaps, int[] data, int offset, int stride) {
		return new Texture2D2(this, width, height, mipmaps, data, offset, stride);
	}

	@Override
	final RenderTarget createMultiVertexBuffer(CacheBase format, CacheBase type, int width, int height) {
		// Writable and readable targets come from the same Texture2D2 constructor.
		return new Texture2D2(this, format, type, width, height);
	}

	@Override
	final IndexedLookup createRenderTargetReader(CacheBase format, CacheBase type, int width, int height) {
		return new Texture2D2(this, format, type, width, height);
	}

	// The post-processing queue's (RenderQueue) frame buffer, and its depth surface, a renderbuffer.
	@Override
	final Viewport createRenderState() {
		return new FrameBuffer(this);
	}

	@Override
	final DrawOptions createBuffer(int width, int height) {
		// A depth attachment of the given size.
		return new Attachment(this, TextureFormat.depth, BlendState.standardType, width, height);
	}

	@Override
	final Mesh createTextureSet(int size, boolean mipmaps, int[][] faces) {
		return new CubeTexture2(this, size, mipmaps, faces);
	}
}
