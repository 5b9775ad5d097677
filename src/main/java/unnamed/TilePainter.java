package unnamed;

final class TilePainter {

	// Paints a tile split by the overlay's shape. Nothing makes the shapes (SceneRenderer.tileOverlay).
	static final void paint(int colour, int shadeLevel, int width, Canvas canvas, int overlayColour, int y, byte[][][] shapes, int x, int count, int variant, int shape, int height, int rotation) {
	}
}
