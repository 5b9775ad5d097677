/*
 * Both create overloads ignore their other arguments and return the node they are given.
 */
package unnamed;

final class HolderFactory {

	static final CacheBase create(CacheBase node, byte check, int id, int size) {
		return node;
	}

	static final CacheBase create(int first, byte check, int id, CacheBase node) {
		return node;
	}
}
