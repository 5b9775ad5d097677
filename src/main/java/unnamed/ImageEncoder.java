package unnamed;

final class ImageEncoder {
	// What ModelBuilder copies from output to the node, nothing shows.
	static final void copy(CacheBase node, byte dummy, CacheBase output) {
	}
}
