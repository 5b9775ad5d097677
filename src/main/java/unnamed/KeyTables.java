package unnamed;

final class KeyTables {

	// The group that the archive keeps under the name. The archive store keeps no names, so none is found.
	static final int lookup(CacheBase archive, int dummy, String name) {
		return -1;
	}
}
