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
	}

	// Binds the canvas's surface and sets the drawing state for it.
	final void initialize() {
		surface.bind();
	}
}
