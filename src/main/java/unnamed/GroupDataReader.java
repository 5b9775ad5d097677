package unnamed;

final class GroupDataReader {

	/** The one file of the group. */
	static final byte[] getGroupData(CacheBase cache, int group, byte check) {
		return ResourceLoader.loadFile(0, cache, group, check);
	}
}
