/*
 * Exposes a size, a long position, and a method that fills a byte buffer.
 */
package unnamed;

interface Sized {

	int getSize();

	void readInto(int pos, byte[] buffer, int length);

	long getPosition();

}
