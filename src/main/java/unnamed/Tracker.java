package unnamed;

/**
 * record's body is empty: any node, null included, is accepted and nothing is kept.
 */
final class Tracker {

	// ScriptUtil.lookupValue reports a slot of one kind here; nothing shows what is recorded.
	static final void record(CacheBase node, int id, int code) {
	}
}
