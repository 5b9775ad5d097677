package unnamed;

final class Outline {
	// Loads the global force of an id before Projectile looks it up; nothing shows from where.
	static final void apply(int id, int dummy) {
	}

	// The force field definition of an id, which EntityPool reads its kind from; nothing shows where it is kept.
	static final CacheBase find(int id, int dummy) {
		return null;
	}
}
