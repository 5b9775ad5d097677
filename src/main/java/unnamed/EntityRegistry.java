package unnamed;

/** Registers a new state entity: it gets the record that its reference and count are kept on. */
final class EntityRegistry {

	/**
	 * Replaces any record the entity had with a fresh Node.
	 */
	static final void register(int check, CacheBase entity) {
		((Cursor2) entity).record = new Node(0);
	}

	// ObjectStore.initState registers an entity it resets; nothing shows more than the record above.
	static final void register(CacheBase entity, byte check) {
	}
}
