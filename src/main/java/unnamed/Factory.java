package unnamed;

// Hands the fresh node back: the ints on CacheBase serve guards and multiplied reads, so the id is not stored.
final class Factory {

	static final CacheBase create(CacheBase node, int id, boolean flag) {
		return node;
	}

	static final CacheBase build(CacheBase node, int id, boolean flag) {
		return node;
	}

	static final CacheBase create(CacheBase node, byte check, int id, int other) {
		return node;
	}

	static final CacheBase make(CacheBase node, int id, boolean flag) {
		return node;
	}
}
