package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileOpener {

	/**
	 * Opens name, in the directory dir below the user's home, for reading; the file is the
	 * handle's attachment.
	 */
	static final CacheBase open(String dir, String name, int mode, boolean flag) throws IOException {
		// mode and flag are not read. The file opens read-only, a missing file throws
		// FileNotFoundException, and whoever holds the handle must close the attachment.
		CacheBase handle = new EntityHolder(55);
		((EntityHolder) handle).attachment = new RandomAccessFile(new File(new File(System.getProperty("user.home"), dir), name), "r");
		return handle;
	}
}
