package unnamed;

final class Outline {
	static CacheBase current;

	// WidgetRenderer marks the area it drew; nothing shows who reads it.
	static final void mark(int height, int width, int y, byte check, int x) {
	}

	// A light's x.
	static final int compute(CacheBase light, byte check) {
		return ((PointLight) light).x;
	}

	// Loads the global force of an id before Projectile looks it up; nothing shows from where.
	static final void apply(int id, int dummy) {
	}

	// The force field definition of an id, kept as Projectile finds a global force's: its index in Buffers.entries by id in Sources.sources.
	static final CacheBase find(int id, int dummy) {
		// An id missing from Sources.sources gives null.
		Item entry = (Item) CacheTables.findEntry(Sources.sources, (long) id);
		// The entry's payload value indexes Buffers.entries, so it has to lie within that array.
		return entry == null ? null : Buffers.entries[((Counter2) ((Cursor2) entry.holder).payload).value * 486398743];
	}
}
