package unnamed;

/** The platform mode that ObjectStore.refreshView picks its route order by. */
final class synchronization {
	/**
	 * Null until assigned.
	 */
	static CacheBase mode;
}
