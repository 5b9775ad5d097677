package unnamed;

/**
 * The archive store: an archive holds its files by group and by file within the group. A group can
 * also be kept as it is stored (see unpack); its first request unpacks it into its file 0, where
 * later requests find it.
 */
class ResourceLoader extends ValueHolder {
	// what a water pass holds (ShaderUniforms, ShaderStateUpdater)
	Object scaleSettings;
	Object inactiveLink;
	Object resource;
	byte[][][] files;
	byte[][] stored;
	Object current;

	ResourceLoader(int dummy) {
		super(dummy);
	}

	/** The file's bytes, or null when the archive does not hold it. */
	static final byte[] loadFile(int file, CacheBase archive, int group, byte dummy) {
		ResourceLoader store = (ResourceLoader) archive;
		// Only a group still kept stored is unpacked here; a group index outside stored falls
		// through to the plain files lookup.
		if (store.stored != null && group >= 0 && group < store.stored.length && store.stored[group] != null) {
			// files grows to cover every stored group; copyOf keeps the groups already unpacked
			// and pads the new ones with null.
			if (store.files == null || store.files.length < store.stored.length) {
				store.files = java.util.Arrays.copyOf(store.files == null ? new byte[0][][] : store.files, store.stored.length);
			}
			if (store.files[group] == null) {
				// The unpacked group becomes a one-file group, so only file 0 finds it; later
				// requests reuse it and never unpack again.
				store.files[group] = new byte[][] {unpack(store.stored[group])};
			}
		}
		byte[][][] files = store.files;
		// Null for a missing group or a file index out of range, negative included.
		if (files == null || group < 0 || group >= files.length || files[group] == null || file < 0 || file >= files[group].length) {
			return null;
		}
		return files[group][file];
	}

	/**
	 * A stored group: a compression byte, the stored length and, when compressed, the unpacked
	 * length, then the stored bytes. Compression 0 keeps the bytes as they are; 1 is bzip2 without
	 * its four-byte "BZh" header, which Bzip2Decoder reads from offset 9.
	 */
	static final byte[] unpack(byte[] stored) {
		WidgetLayout buffer = new WidgetLayout(stored);
		int compression = buffer.readUnsignedByte(-922414264);
		int length = buffer.readInt(-957401312);
		if (compression == 0) {
			byte[] data = new byte[length];
			buffer.readBytes(data, 0, length, 0);
			return data;
		}
		// Any compression byte but 0 takes this path; the third header field is the unpacked size.
		int unpacked = buffer.readInt(-957401312);
		byte[] data = new byte[unpacked];
		// The stored bytes start after one compression byte and two four-byte ints: 1 + 4 + 4 = 9.
		Bzip2Decoder.decompress(data, unpacked, stored, length, 9);
		return data;
	}

	/** Copies the file into data; false when the archive does not hold it or data cannot take it. */
	static final boolean load(int file, int group, CacheBase archive, int priority, boolean flag, byte[] data) {
		byte[] bytes = loadFile(file, archive, group, (byte) 0);
		// A file longer than data is refused whole with nothing copied; a shorter one leaves the
		// rest of data as it was.
		if (bytes == null || bytes.length > data.length) {
			return false;
		}
		System.arraycopy(bytes, 0, data, 0, bytes.length);
		return true;
	}
}
