package unnamed;

abstract class Renderer {
	abstract void render(int x, int y, int width, int height, float x0, float y0, float x1, float y1,
			float[] vertices, int quads);
}
