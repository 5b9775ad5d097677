/*
 * create returns the given node unchanged, ignoring name, id and check.
 */
package unnamed;

final class ArgFactory {

	static final CacheBase create(CacheBase node, String name, int id, byte check) {
		return node;
	}
}
