package unnamed;

/**
 * A toolkit: draws into the canvas it was made for, through the factory MathUtil2.createToolkit.
 * Colours are ARGB; a blending draw uses the colour's alpha.
 */
abstract class Camera2 extends RenderContext {

	Camera2(int dummy) {
		super(dummy);
	}

	/**
	 * One colour for each vertex, in the order of the vertices.
	 */
	abstract void drawTriangle(int x0, int y0, float z0, int x1, int y1, float z1, int x2, int y2, float z2, int colour0, int colour1, int colour2, int mode);

	/**
	 * Note the argument order: width, colour, height, x, blend, y.
	 */
	abstract void fillRect(int width, int colour, int height, int x, boolean blend, int y);

	// Shows the frame drawn so far at x, y of the canvas.
	abstract void present(int x, int y) throws ScriptException;

	/**
	 * check is passed by callers. Each toolkit frees its own resources here.
	 */
	abstract void dispose(int check);
}
