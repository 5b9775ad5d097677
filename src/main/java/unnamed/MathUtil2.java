package unnamed;

import java.awt.Canvas;

final class MathUtil2 {

	// Makes the toolkit of the given type for the canvas: 0 draws in Java into the canvas's pixels,
	// 2 through the native renderer. The OpenGL and Direct3D toolkits join here with their parts.
	static final Camera2 createToolkit(int type, int check, CacheBase textures, CacheBase format, int samples, Canvas canvas) {
		if (type == 0)
			return new SoftwareToolkit(canvas, canvas.getWidth(), canvas.getHeight());
		if (type == 2)
			return new World(canvas, canvas.getWidth(), canvas.getHeight());
		throw new IllegalArgumentException("toolkit " + type);
	}
}
