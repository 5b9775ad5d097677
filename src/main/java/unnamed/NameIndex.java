package unnamed;

final class NameIndex {

	// The entry kept under name in the node's map, or null.
	static final Object lookup(CacheBase node, String name, int check) {
		// A node without a map gives null, as a missing name does.
		return node.map == null ? null : node.map.get(name);
	}
}
