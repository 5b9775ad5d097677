package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

final class CharTable {
	// The characters of windows-1252's bytes 128 to 159, which Scripts' decoders map (0 where it has none).
	static final char[] table = new char[32];
	// A hidden constant table (see Config3), read by ScriptInterpreter's error texts.
	static final int[] codes = new int[5];

	static {
		for (int i = 0; i < 32; i++) {
			// Java decodes the bytes windows-1252 leaves undefined as U+FFFD, and those are stored
			// as 0.
			char c = new String(new byte[] {(byte) (128 + i)}, java.nio.charset.Charset.forName("windows-1252")).charAt(0);
			table[i] = c == '\ufffd' ? 0 : c;
		}
	}

	/**
	 * The handle must be an EntityHolder whose attachment is an open RandomAccessFile. An
	 * IOException from the close reaches the caller.
	 */
	static final void closeFile(int dummy, CacheBase handle) throws IOException {
		((RandomAccessFile) ((EntityHolder) handle).attachment).close();
	}
}
