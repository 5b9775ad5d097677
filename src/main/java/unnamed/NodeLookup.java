package unnamed;

final class NodeLookup {

	// StateUpdater2.refreshState reads whether what this finds for a node's payload is enabled; nothing shows how
	// it is found.
	static final CacheBase lookup(CacheBase payload, boolean flag) {
		return null;
	}
}
