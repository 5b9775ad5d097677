package unnamed;

final class Clip4 {

	static final GameObject create(CacheBase node, int first, int second, byte check) {
		return node;
	}
}
