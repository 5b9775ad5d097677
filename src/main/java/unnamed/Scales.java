package unnamed;

final class Scales {

	static final CacheBase configure(CacheBase node, boolean flag) {
		return node;
	}
}
