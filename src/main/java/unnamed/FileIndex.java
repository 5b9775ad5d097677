package unnamed;

final class FileIndex {

	/** The ids of the files that the archive holds in the group, or null when it holds no such group. */
	static final int[] childIds(int group, int dummy, CacheBase archive) {
		byte[][][] files = ((ResourceLoader) archive).files;
		// A group that is out of range or absent gives null; a present group with no files gives
		// an empty array.
		if (files == null || group < 0 || group >= files.length || files[group] == null) {
			return null;
		}
		int count = 0;
		int[] ids = new int[files[group].length];
		// Ids come in ascending order: files {a, null, b} give {0, 2}.
		for (int file = 0; file < ids.length; file++) {
			if (files[group][file] != null) {
				ids[count++] = file;
			}
		}
		return java.util.Arrays.copyOf(ids, count);
	}
}
