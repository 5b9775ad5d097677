package unnamed;

final class Offsets {

	// NodeLinker.dispatchEvent hands the event on to the node; nothing handles it yet.
	static final void apply(int check, boolean enabled, Object argument, CacheBase node) {
	}
}
