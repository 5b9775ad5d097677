package unnamed;

/**
 * The archive store: an archive holds its files by group and by file within the group.
 */
class ResourceLoader extends ValueHolder {
	byte[][][] files;

	ResourceLoader(int dummy) {
		super(dummy);
	}

	/** The file's bytes, or null when the archive does not hold it. */
	static final byte[] loadFile(int file, CacheBase archive, int group, byte dummy) {
		byte[][][] files = ((ResourceLoader) archive).files;
		if (files == null || group < 0 || group >= files.length || files[group] == null || file < 0 || file >= files[group].length) {
			return null;
		}
		return files[group][file];
	}
}
