package unnamed;

/** The font metrics of the popup text. */
final class FontRef {
	static CacheBase g;
}
