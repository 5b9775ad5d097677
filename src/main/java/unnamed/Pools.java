package unnamed;

final class Pools {
	// The ring of released particles (1024 places) that Projectile.release fills; nothing takes them back yet.
	static final Projectile[] items = new Projectile[1024];
}
