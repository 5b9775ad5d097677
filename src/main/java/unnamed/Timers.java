package unnamed;

final class Timers {
	/**
	 * 0 until assigned.
	 */
	static int vk;

	// ObjectStore.initState starts the entity's timers; nothing shows what they time.
	static final void start(int check, CacheBase entity) {
	}
}
