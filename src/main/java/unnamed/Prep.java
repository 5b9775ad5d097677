package unnamed;

final class Prep {

	// ClipBounds sets a frame up through this; nothing shows what it does.
	static final void prepare(int first, CacheBase second) {
	}
}
