/*
 * Holds a static entries array; create and register each return the node passed in, unchanged.
 */
package unnamed;

final class Registry2 {
	static CacheBase[] entries;

	static final CacheBase create(int check, int kind, CacheBase node, int id) {
		return node;
	}

	static final CacheBase register(int check, int kind, CacheBase node, int id) {
		return node;
	}
}
