package unnamed;

final class DescriptorSource {

	// Gives the fresh record the payload that ParamBinder keeps its level and derived values on.
	static final CacheBase create(CacheBase node, byte check) {
		((EntityHolder) node).payload = new Node(0);
		// Any earlier payload is replaced, and the same node is returned.
		return node;
	}
}
