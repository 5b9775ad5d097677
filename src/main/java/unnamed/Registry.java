package unnamed;

final class Registry {
	static CacheBase primaryType;
}
