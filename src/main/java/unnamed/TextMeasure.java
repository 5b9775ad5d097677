package unnamed;

final class TextMeasure {

	// The width of a popup's label in its font; no glyph metrics are shown.
	static final int width(CacheBase font, int max, Object tags, int check, String text) {
		// 0 whatever the font, limit or text.
		return 0;
	}
}
