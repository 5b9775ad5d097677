package unnamed;

// The store that StateUpdater.copyArrayRef looks objects up in.
final class LookupSource {
	static CacheBase defaultSource;
}
