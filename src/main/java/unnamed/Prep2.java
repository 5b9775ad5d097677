package unnamed;

final class Prep2 {

	// ClipBounds sets a frame up through this; nothing shows what it does.
	static final void prepareAlt(int first, CacheBase second) {
	}
}
