/*
 * Returns node itself, untouched, as the methods of Factory do.
 */
package unnamed;

final class Factories {

	static final CacheBase create(boolean flag, CacheBase node, int id, int check) {
		return node;
	}
}
