package unnamed;

final class TextWidth {

	// The lines and height of a popup's label; no glyph metrics are shown.
	static final int lines(String text, int max, CacheBase font, Object tags, int check) {
		// Both return 0 for any text, font or limits.
		return 0;
	}

	static final int height(String text, CacheBase font, Object tags, int check, int max, int lineHeight) {
		return 0;
	}
}
