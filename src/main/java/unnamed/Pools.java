package unnamed;

final class Pools {
	// The ring of released particles (1024 places), kept for reuse through Projectile.reinitialize.
	static final Projectile[] items = new Projectile[1024];
}
