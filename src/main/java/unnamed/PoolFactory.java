/*
 * Both create overloads hand back the node they get, whatever the other arguments are.
 */
package unnamed;

final class PoolFactory {

	static final CacheBase create(CacheBase node, int kind, int id) {
		return node;
	}

	static final CacheBase create(CacheBase node, int kind, int id, int first, int second, int third) {
		return node;
	}
}
