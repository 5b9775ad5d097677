/*
 * create hands back the node it is given unchanged, ignoring check and flag.
 */
package unnamed;

final class TypeFactory {

	static final CacheBase create(byte check, CacheBase node, boolean flag) {
		return node;
	}
}
