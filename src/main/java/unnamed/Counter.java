package unnamed;

final class Counter {
	static CacheBase cacheType;
	byte runByte;
	// The level that a cell's ground is at (Projectile), or a count that the owner holds.
	int value;

	// The particle definition that stands in for another at a level; nothing shows which.
	static final CacheBase get(int dummy, int level) {
		return null;
	}
}
