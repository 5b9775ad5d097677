package unnamed;

final class Linker2 {

	// ClipBounds sets a frame up through this; nothing shows what it does.
	static final void linkAlt(CacheBase first, int second) {
	}
}
