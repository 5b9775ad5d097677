/*
 * create returns the node it is given unchanged, whatever check and id are.
 */
package unnamed;

final class TextureFactory {

	static final CacheBase create(byte check, int id, CacheBase node) {
		return node;
	}
}
