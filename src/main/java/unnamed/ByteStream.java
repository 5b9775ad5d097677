/*
 * Read contract: size, position, single bytes, or count bytes copied into an array at an offset.
 */
package unnamed;

interface ByteStream
{

	void readBytes(int count, byte[] buf, int offset);

	int size();

	long position();

	int read();

}
