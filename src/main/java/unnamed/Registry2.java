package unnamed;

final class Registry2 {

	static final CacheBase create(int check, int kind, CacheBase node, int id) {
		return node;
	}
}
