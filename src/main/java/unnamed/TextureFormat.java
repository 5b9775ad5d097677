package unnamed;

final class TextureFormat {
	static CacheBase alpha;
}
