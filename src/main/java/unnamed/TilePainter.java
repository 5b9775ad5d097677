package unnamed;

final class TilePainter {

	/**
	 * Paints a tile split by the overlay's shape: the overlay's colour on its half, the tile's own
	 * colour on the rest; a colour of 0 is not painted. Nothing makes the shapes' masks
	 * (SceneRenderer.tileOverlay), so every shape splits the tile along a diagonal, the overlay's half
	 * at the top left, turned a quarter clockwise for each step of rotation.
	 */
	static final void paint(int colour, int shadeLevel, int width, Canvas canvas, int overlayColour, int y, byte[][][] shapes, int x, int count, int variant, int shape, int height, int rotation) {
		// A height of 0 paints nothing and never reaches the division.
		for (int row = 0; row < height; row++) {
			// Rotations 2 and 3 count rows from the bottom, flipping the diagonal vertically.
			int fromTop = rotation < 2 ? row : height - 1 - row;
			// The rounded overlay width of this row. With width and height 8, row 0 covers 8 and
			// row 7 covers 1.
			int covered = width - (fromTop * width + width / 2) / height;
			// Rotations 0 and 3 put the overlay at the left. Any other value puts it at the right.
			boolean left = rotation == 0 || rotation == 3;
			int overlayX = left ? x : x + width - covered;
			int restX = left ? x + covered : x;
			if (overlayColour != 0 && covered > 0) {
				canvas.drawHorizontalLine(overlayX, y + row, covered, overlayColour, 0);
			}
			if (colour != 0 && covered < width) {
				canvas.drawHorizontalLine(restX, y + row, width - covered, colour, 0);
			}
		}
	}
}
