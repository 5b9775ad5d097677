package unnamed;

final class EventScheduler {

	// ObjectStore.notifyChange schedules the widget's listener; nothing shows what runs it.
	static final void schedule(CacheBase event, int delay) {
	}
}
