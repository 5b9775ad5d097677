/*
 * Declares a byte source that reports capacity, address and remaining count, and copies bytes from
 * an offset into an array.
 */
package unnamed;

interface ByteChannel {

	int capacity();

	long address();

	void read(int offset, byte[] buffer, int length);

	int remaining();
}
