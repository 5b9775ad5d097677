package unnamed;

final class Dispatcher {

	// ErrorText.processEntry hands a spawned entry and its group's entries on; nothing shows what handles them.
	static final void dispatch(CacheBase target, CacheBase state, Object entries, boolean flag) {
	}
}
