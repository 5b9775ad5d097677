package unnamed;

final class GlyphDrawer {

	// ScriptHandlers' font hands its glyphs on to these with the font it holds; nothing shows how they are drawn.
	static final void drawGlyph(CacheBase font, char c, int x, int y, int colour, boolean shadow, GlyphSpec mask, int maskX, int maskY) {
	}

	static final void drawGlyphFlag(CacheBase font, char c, int x, int y, int colour, boolean shadow) {
	}
}
