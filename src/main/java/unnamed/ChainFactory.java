package unnamed;

final class ChainFactory {

	// Fills the chain node it is handed, as the other factories do; nothing shows what the numbers set.
	static final GameObject create(CacheBase node, byte check, int first, int second) {
		// The node is returned as it was handed in; the numbers are not read.
		return node;
	}
}
