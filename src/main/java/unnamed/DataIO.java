package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

final class DataIO {
	/** Whether the variable of each id is kept in the preferences file; one per id that the file can name. */
	static boolean[] persistent = new boolean[65536];

	/** Reads up to length bytes of the handle's file into data at offset; -1 at the end of the file. */
	static final int read(byte dummy, CacheBase handle, int length, int offset, byte[] data) throws IOException {
		// The handle must be an EntityHolder whose attachment is a RandomAccessFile, or a cast
		// throws.
		return ((RandomAccessFile) ((EntityHolder) handle).attachment).read(data, offset, length);
	}
}
