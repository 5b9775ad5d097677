package unnamed;

/**
 * Draws a sprite's mask turned by an angle (65536 a turn) about a centre, through the current toolkit:
 * each pixel of the mask at x, y is moved round the centre.
 */
final class SpriteRenderer {
	static SpriteRenderer instance = new SpriteRenderer();

	final void drawRotated(float centreX, float centreY, int size, int angle, GlyphSpec mask, int x, int y) {
		CacheBase spans = ((SoftwareMask) mask).cache;
		int[] starts = (int[]) ((PixelSource) spans).source;
		int[] counts = (int[]) ((Cursor2) spans).payload;
		// Example: 16384 is a quarter turn, π/2.
		double radians = angle * Math.PI * 2 / 65536;
		double sin = Math.sin(radians), cos = Math.cos(radians);
		for (int row = 0; row < starts.length; row++) {
			for (int column = starts[row]; column < starts[row] + counts[row]; column++) {
				// Each pixel's centre is turned, so column 0 of the mask stands at x + 0.5.
				double dx = x + column + 0.5 - centreX, dy = y + row + 0.5 - centreY;
				int px = (int) Math.floor(centreX + dx * cos - dy * sin);
				// Each moved pixel is drawn as a one-pixel line in opaque black, blended. Two mask
				// pixels can land on the same target pixel.
				int py = (int) Math.floor(centreY + dx * sin + dy * cos);
				((Canvas) RenderContext.current).drawHorizontalLine(px, py, 1, -16777216, 1);
			}
		}
	}
}
