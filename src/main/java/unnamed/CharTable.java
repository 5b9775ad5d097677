package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

final class CharTable {

	static final void closeFile(int dummy, CacheBase handle) throws IOException {
		((RandomAccessFile) ((EntityHolder) handle).attachment).close();
	}
}
