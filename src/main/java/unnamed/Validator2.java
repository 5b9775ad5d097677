package unnamed;

/**
 * The body is empty: any node, null included, passes.
 */
final class Validator2 {

	// ChainGuard.acquireNode validates the node before it hands it on; there is nothing to check yet.
	static final void validate(byte dummy, CacheBase node) {
	}
}
