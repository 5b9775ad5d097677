package unnamed;

final class Queues {

	// Hands the fresh queue back, as Factory does.
	static final CacheBase create(CacheBase node, byte check) {
		return node;
	}
}
