package unnamed;

final class Factory2 {

	static final CacheBase create(int check, int first, int second, CacheBase node) {
		return node;
	}
}
