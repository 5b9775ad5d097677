package unnamed;

final class ImageEncoder {
	// The config store that StateUpdater2.storeLength resolves ids in and the archive whose entities StringTable
	// pushes; nothing shows what sets them.
	static CacheBase current;
	static CacheBase archive;

	// Keeps generated texture bytes for later: a copy of them when asked, else the array itself.
	static Object encode(boolean copy, byte dummy, byte[] data) {
		// Without a copy, later writes to data show in what was kept.
		return copy ? data.clone() : data;
	}

	// What ModelBuilder copies from output to the node, nothing shows.
	static final void copy(CacheBase node, byte dummy, CacheBase output) {
	}
}
