package unnamed;

/**
 * The table is made once, when Caches is first initialized.
 */
final class Caches {
	// The force fields at work in the scene, by the ids that particle definitions name (Projectile).
	static final CacheBase cache = CacheTables.createTable(new Holder(-122), 64);
}
