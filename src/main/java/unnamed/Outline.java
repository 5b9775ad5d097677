package unnamed;

final class Outline {
	static CacheBase current;
}
