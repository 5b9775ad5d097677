package unnamed;

final class Linker {

	// ClipBounds sets a frame up through this; nothing shows what it does.
	static final void link(CacheBase first, int second) {
	}
}
