package unnamed;

final class GroupDataReader {

	// The archives that hold the groups come with the data part: until then no data comes back.
	static final byte[] getGroupData(CacheBase cache, int group, byte check) {
		return null;
	}
}
