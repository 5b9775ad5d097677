package unnamed;

import jaggl.OpenGL;

/**
 * The OpenGL toolkit with GPU buffers and GLSL programs (made by GlContextFactory): it draws as
 * Context does, into the surface of its canvas that the factory set up.
 */
final class GlContext extends Context {
	CacheBase textures;
	int samples;
	// Buffer objects in the GPU's memory; without them AbstractBufferObject keeps its data in the pool.
	boolean supportsBuffers = true;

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

	@Override
	final RenderTarget3 createVertexStream(boolean dynamic) {
		return new VertexBuffer3(this, dynamic);
	}

	// Index buffers of 16-bit indices.
	@Override
	final Renderable2 createIndexData(boolean dynamic) {
		return new ElementBuffer(this, BlendState.DEFAULT, dynamic);
	}

	// The formats of vertices, and what is bound for the next draw: the vertex streams, their format and
	// the indices, which the technique's draw reads.
	@Override
	final ModelGroup createVertexDeclaration(Element[] elements) {
		return new ArrayWrapper(elements);
	}

	final RenderTarget3[] vertexStreams = new RenderTarget3[2];
	ModelGroup vertexFormat;
	Renderable2 indices;

	@Override
	final void setVertexStream(int stream, RenderTarget3 buffer) {
		vertexStreams[stream] = buffer;
	}

	@Override
	final void setVertexDeclaration(ModelGroup format) {
		vertexFormat = format;
	}

	@Override
	final void setIndexBuffer(Renderable2 buffer) {
		indices = buffer;
	}

	// Binds the canvas's surface and sets the drawing state for it.
	final void initialize() {
		surface.bind();
	}
}
