package unnamed;

// A font: draws characters through the toolkit it was made for, each through a mask or plain.
abstract class TextRenderer {
	Canvas toolkit;
	CacheBase metrics;

	/**
	 * Both references are kept as given, and neither is checked for null.
	 */
	TextRenderer(Canvas toolkit, CacheBase metrics) {
		this.toolkit = toolkit;
		this.metrics = metrics;
	}

	/**
	 * mask and its origin maskX, maskY apply only here. UA takes no mask.
	 */
	abstract void renderGlyph(char c, int x, int y, int colour, boolean shadow, GlyphSpec mask, int maskX, int maskY);

	abstract void UA(char c, int x, int y, int colour, boolean shadow);

	// WidgetRenderer draws a popup's label in its box; no glyph metrics are shown, so nothing is laid out.
	final void drawText(int width, int height, int a, int check, int b, String text, Object c, Object d, int x, int y,
			int e, int colour, int f, Object g, int h, int i) {
	}
}
