package unnamed;

final class Scales {
	static int step;

	static final CacheBase configure(CacheBase node, boolean flag) {
		return node;
	}
}
