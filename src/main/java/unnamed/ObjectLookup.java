package unnamed;

final class ObjectLookup {

	// The object that the store keeps under the id, through the script's lookup (Lookup.find).
	static final CacheBase find(int id, boolean flag, CacheBase store) {
		return Lookup.find(id, 0, store);
	}
}
