package unnamed;

final class NodeHolder {
	// The node NodeStack.loadSecondNode hands back; nothing shows what sets it.
	static CacheBase node;
}
