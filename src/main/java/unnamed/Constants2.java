package unnamed;

final class Constants2 {
	// The store that Loader3.load reads from; nothing sets it.
	static CacheBase defaultCache;
}
