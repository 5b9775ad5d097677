package unnamed;

final class Sources {
	// The global forces by id, each standing for its index in Buffers.entries (Projectile).
	static final CacheBase sources = CacheTables.createTable(new Holder(-122), 64);
}
