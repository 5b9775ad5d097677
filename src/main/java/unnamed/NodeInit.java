package unnamed;

final class NodeInit {

	// Hands the fresh node back, as Factory does.
	static final CacheBase initialize(CacheBase node, int check) {
		return node;
	}
}
