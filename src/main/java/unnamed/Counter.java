package unnamed;

final class Counter {
	static CacheBase cacheType;
	byte runByte;
}
