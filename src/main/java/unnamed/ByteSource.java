package unnamed;

interface ByteSource
{

	int size();

	long position();

	void readBytes(int count, byte[] buf, int offset);

	int read();

	/** File 0 of the archive's group id. */
	static byte[] read(CacheBase archive, int id, byte dummy) {
		return ResourceLoader.loadFile(0, archive, id, dummy);
	}

}
