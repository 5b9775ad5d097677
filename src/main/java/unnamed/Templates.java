package unnamed;

final class Templates {

	// Fills the node it is handed, as the other factories do; nothing shows what the numbers set.
	static final CacheBase newTemplate(CacheBase node, byte check, int first, int second) {
		// The node comes back unchanged. check, first and second are ignored.
		return node;
	}
}
