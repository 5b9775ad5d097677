package unnamed;

final class Counter {
	static CacheBase cacheType;

	// ClipBounds.allocate counts what a frame saves; nothing shows what is counted.
	static final int count(int guard, CacheBase save) {
		return 0;
	}
	byte runByte;
}
