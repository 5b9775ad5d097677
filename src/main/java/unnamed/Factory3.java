/*
 * Returns node itself and stores neither string on it.
 */
package unnamed;

final class Factory3 {

	static final CacheBase create(boolean flag, String first, String second, CacheBase node) {
		return node;
	}
}
