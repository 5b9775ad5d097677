package unnamed;

class ResourceLoader extends PixelSource {
	// The archives that hold the files come with the data part: until then no data comes back.
	static final byte[] getFileData(int file, CacheBase cache, int group, byte check) {
		return null;
	}

	ResourceLoader(int dummy) {
		super(dummy);
	}
}
