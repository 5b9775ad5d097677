package unnamed;

final class Offsets {
	static int Rc;

	// The event handlers come with the data part; there is nothing more to do yet.
	static final void apply(int check, boolean enabled, Object argument, CacheBase node) {
	}
}
