package unnamed;

final class CacheFactory {

	static final CacheBase getPropertyBase(CacheBase node, int id, boolean flag) {
		return node;
	}
}
