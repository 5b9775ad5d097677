package unnamed;

final class Loader3 {
	// Loads the entry of four ids for CachedModelLoader. What it is built from nothing shows: a fresh node.
	static final CacheBase load(CacheBase store, int idHigh, int idMid, CacheBase options, int idTop, byte dummy, int idLow) {
		// A new node on every call; store, options and the ids are not read.
		return new Cursor2(-20);
	}
}
