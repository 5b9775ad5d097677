package unnamed;

import java.awt.Canvas;

final class MathUtil2 {

	// Makes the toolkit of the given type for the canvas: 0 draws in Java into the canvas's pixels,
	// 1 through OpenGL in fixed function, 4 through OpenGL with GPU buffers and GLSL programs.
	// The Direct3D and native toolkits join here with their parts.
	static final Camera2 createToolkit(int type, int check, CacheBase textures, CacheBase format, int samples, Canvas canvas) {
		if (type == 0)
			return new SoftwareToolkit(canvas, canvas.getWidth(), canvas.getHeight());
		if (type == 1)
			return CanvasFactory.createRenderer(canvas, (Manager) textures, samples);
		if (type == 4)
			return GlContextFactory.createRenderer(canvas, (Manager) textures, format, samples);
		throw new IllegalArgumentException("toolkit " + type);
	}
}
