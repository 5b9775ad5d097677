package unnamed;

final class Checker {

	// ChainGuard.pinNode checks the node before it hands it on; there is nothing to check yet.
	static final void check(byte dummy, CacheBase node) {
	}
}
