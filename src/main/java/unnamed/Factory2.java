package unnamed;

final class Factory2 {
	// How many EntityPools Cache.items has been given, stored multiplied (read as allocated * -771537317).
	static int allocated;

	static final CacheBase create(int check, int first, int second, CacheBase node) {
		return node;
	}
}
