package unnamed;

final class Stream2Helper {

	/** The file that the archive's index keeps under the file's name in the named group, or null. */
	static final byte[] load(CacheBase archive, int dummy, String group, String file) {
		int groupId = KeyTables.lookup(archive, dummy, group);
		// A negative id means the group is absent, so the member tables are never indexed with it.
		if (groupId < 0) {
			return null;
		}
		// Names are lowercased before hashing, so file lookups ignore case. A null file throws.
		int fileId = IntHashTable.findValue(((CacheBase[]) ((TableSet) ((Entity) archive).definition).memberTables)[groupId], KeyHasher.hash(file.toLowerCase(), (byte) 111));
		return fileId < 0 ? null : ResourceLoader.loadFile(fileId, archive, groupId, (byte) 0);
	}
}
