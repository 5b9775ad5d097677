package unnamed;

final class LoadDefaults {
	// The options that CachedModelLoader passes to Loader3.load; nothing sets them.
	static CacheBase options;
}
