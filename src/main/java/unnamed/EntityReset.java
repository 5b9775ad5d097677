package unnamed;

final class EntityReset {

	// ObjectStore.initState resets the entity; nothing shows what it clears.
	static final void reset(boolean a, CacheBase entity, boolean b, int check) {
	}
}
