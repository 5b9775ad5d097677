package unnamed;

final class ImageEncoder {

	// Keeps generated texture bytes for later: a copy of them when asked, else the array itself.
	static Object encode(boolean copy, byte dummy, byte[] data) {
		return copy ? data.clone() : data;
	}

	// What ModelBuilder copies from output to the node, nothing shows.
	static final void copy(CacheBase node, byte dummy, CacheBase output) {
	}
}
