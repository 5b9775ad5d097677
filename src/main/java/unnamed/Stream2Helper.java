package unnamed;

final class Stream2Helper {

	// The file that the archive keeps under the group's and the file's names. The archive store keeps no names.
	static final byte[] load(CacheBase archive, int dummy, String group, String file) {
		return null;
	}
}
