/*
 * Holds one static CacheBase, standard, null until some code assigns it.
 */
package unnamed;

final class PixelTypes {
	static CacheBase standard;
}
