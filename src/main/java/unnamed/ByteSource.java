package unnamed;

interface ByteSource
{

	int size();

	long position();

	void readBytes(int count, byte[] buf, int offset);

	int read();

}
