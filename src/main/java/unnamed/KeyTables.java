package unnamed;

final class KeyTables {

	/** The group that the archive's index keeps under the name (as Modes.findMember finds it), or -1. */
	static final int lookup(CacheBase archive, int dummy, String name) {
		if (!Validator.isReady(true, archive)) {
			return -1;
		}
		// The name is lowercased first, so "Map" and "map" find the same group.
		int group = IntHashTable.findValue((CacheBase) ((ColumnsB) ((Entity) archive).definition).nameTable, KeyHasher.hash(name.toLowerCase(), (byte) 111));
		// A group that the index does not hold counts as not found, and the answer is -1.
		return group >= 0 && StreamDecoder.hasIndex(archive, group, -119) ? group : -1;
	}
}
