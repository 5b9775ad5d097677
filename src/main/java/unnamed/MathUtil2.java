package unnamed;

import java.awt.Canvas;

final class MathUtil2 {

	// Makes the toolkit of the given type for the canvas: 0 draws in Java into the canvas's pixels,
	// 1 through OpenGL in fixed function, 2 through the native renderer, 3 through Direct3D, 4 through
	// OpenGL with GPU buffers and GLSL programs.
	static final Camera2 createToolkit(int type, int check, CacheBase textures, CacheBase format, int samples, Canvas canvas) {
		// Types 0 and 2 take the canvas's current size, so a canvas not yet laid out gives 0 by 0.
		if (type == 0)
			return new SoftwareToolkit(canvas, canvas.getWidth(), canvas.getHeight());
		if (type == 1)
			return CanvasFactory.createRenderer(canvas, (Manager) textures, samples);
		if (type == 2)
			return new World(canvas, canvas.getWidth(), canvas.getHeight());
		if (type == 3)
			return CanvasFactory2.createRenderer(canvas, (Manager) textures, format, samples);
		if (type == 4)
			return GlContextFactory.createRenderer(canvas, (Manager) textures, format, samples);
		// Any other type is refused, with its number in the message.
		throw new IllegalArgumentException("toolkit " + type);
	}
}
