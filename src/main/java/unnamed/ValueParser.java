package unnamed;

final class ValueParser {

	// A setting's text: an Integer when it is a whole number, otherwise the text itself.
	static final Object parse(String text, byte check, CacheBase context) {
		try {
			// " 42 " gives 42, while "4.2" and numbers beyond the int range stay text.
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return text;
		}
	}
}
