package unnamed;

final class Cache {
	static CacheBase format;
}
