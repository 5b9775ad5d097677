package unnamed;

/**
 * A font that a toolkit draws: each glyph in a colour at a point, plain or through a mask (a
 * GlyphSpec) placed at maskX, maskY. The metrics are the font's, as its maker hands them in.
 */
abstract class TextRenderer {
	Context2 toolkit;
	CacheBase metrics;

	TextRenderer(Context2 toolkit, CacheBase metrics) {
		this.toolkit = toolkit;
		this.metrics = metrics;
	}

	abstract void drawGlyph(char character, int x, int y, int colour, boolean shadow, GlyphSpec mask, int maskX, int maskY);

	abstract void drawGlyphPlain(char character, int x, int y, int colour, boolean shadow);
}
