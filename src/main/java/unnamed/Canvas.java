package unnamed;

abstract class Canvas extends Camera2 {

	Canvas(int dummy) {
		super(dummy);
	}

	// Puts minX, minY, maxX and maxY of the clip into bounds.
	abstract void getClipBounds(int[] bounds);

	// Mode 0 writes the colour, mode 1 blends it by its alpha.
	abstract void drawHorizontalLine(int x, int y, int width, int colour, int mode);
}
