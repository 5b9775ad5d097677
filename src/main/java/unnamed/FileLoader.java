/*
 * Restores persisted variable values from a file into VarStore.values. loadFile opens the file
 * named by PreferenceStore.fileEntry and fills a buffer of the file's full length through repeated
 * DataIO.read calls. It then parses the bytes with WidgetLayout as a version, an entry count and
 * (unsigned short id, signed byte value) pairs. Checked exceptions from opening and parsing are
 * swallowed, so a missing or malformed file stops parsing and does not fail the call.
 * RuntimeExceptions escape wrapped with i in the message.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

final class FileLoader {
	
	/**
	 * Incremented once per loadFile call, before any work that can fail.
	 */
	static int loadCount;
	
	static long fileLength(RandomAccessFile in) throws IOException {
		return in.length();
	}
	
	/* Reads the whole file, then copies each accepted (id, value) entry into VarStore.values.
	 * The file is closed afterwards unless i is at least constants[143].
	 */
	static final void loadFile(int i) {
		final int[] constants = Config3.constants;
		final boolean isHD = client.isHD;
		try {
			loadCount++;
			CacheBase ch = null;
			int left;
			int right;
			parse: {
				try {
					ch = FileOpener.open("", (String)((Entity)PreferenceStore.fileEntry).data, constants[173], false);
					// The buffer is as long as the file, so the read loop below can fill it with
					// one read or several.
					byte[] data = new byte[(int)fileLength((RandomAccessFile)((EntityHolder)ch).attachment)];
					int offset = 0;
					
					// A read of -1 means the file ended before the buffer was full; the
					// IOException thrown for it is caught below, so nothing is applied.
					while (data.length > offset) {
						int read = DataIO.read((byte)constants[36], ch, data.length - offset, offset, data);
						if (isHD) {
							left = -1;
							right = read;
							break parse;
						}
						if (-1 == read)
							throw new IOException();
						offset += read;
						if (isHD) break;
					}

					WidgetLayout layout = new WidgetLayout(data);
					
					// Parsing goes ahead only if the bytes left after the current position pass
					// the constants[16] bound; any failed check jumps to the close step.
					check: if (constants[16] >= ~(-(1031303555*layout.position) + layout.payload.length)) {
						// A negative version rejects the whole file.
						int version = layout.readInt(-922414264);
						if (0 > version)
							break check;
						if (constants[16] > ~version || constants[23] < ~(-(1031303555*layout.position) + layout.payload.length))
							break check;

						// Number of (id, value) pairs that follow.
						int mapcount = layout.readUnsignedShort(-957401312);

						// Rejects a count that needs more than the remaining bytes, at
						// constants[17] bytes per entry, before any entry is applied.
						if (mapcount * constants[17] > layout.payload.length - layout.position * 1031303555 && !isHD)
							break check;

						// ~entry > ~mapcount holds exactly when entry < mapcount, so this runs
						// mapcount times.
						for (int entry = 0; ~entry > ~mapcount; entry++) {
							int map_id = layout.readUnsignedShort(-957401312);
							int value = layout.readSignedByte((byte)constants[167]);

							if (isHD) {
								left = ~VarStore.values.length;
								right = ~map_id;
								break parse;
							}

							// ~length >= ~map_id holds when map_id >= length, so ids past the end
							// of VarStore.values are skipped, as are ids not flagged in
							// DataIO.persistent.
							if (~VarStore.values.length >= ~map_id || (!DataIO.persistent[map_id] && !isHD)) 
								continue;

							// Variables whose definition kind equals constants[177] only accept
							// -1, 0 or 1; other values for them are dropped.
							if (((VarType)((Cursor2)VarDefinitions.lookup(map_id, false, DefinitionCache.cache)).payload).kind == constants[177] && (value < -1 || 1 < value && !isHD))
								continue;

							VarStore.values[map_id] = value;
						}

						if (null == ch) 
							break check;

						// PendingState.current is cleared when constants[38] equals the bitwise
						// complement of the handle's state.
						int state = constants[38];
						if (state == ~ch.state)
							PendingState.current = null;
					}
				} catch (Exception ignored) {
				}
				// On the normal path the check below compares i with constants[143].
				left = i;
				right = constants[143];
			}
			
			if (left >= right)
				return;
			try {
				if (ch != null)
					CharTable.closeFile(constants[316], ch);
			} catch (Exception ignored) {
			}
		}
		catch (RuntimeException runtimeexception) {
			// The message is the decoded prefix, then i, then the character whose code is
			// constants[4].
			throw ErrorWrapper.wrap(runtimeexception, decoded + i + (char)constants[4]);
		}
	}
	
	/**
	 * Message prefix for the wrapped error above, built by the two helpers below.
	 */
	private static final String decoded = decodeToString(decodeToChars(""));

	/**
	 * Only a one-character input is changed here, XORed with 'f'; longer inputs are returned as
	 * arrays unchanged.
	 */
	private static char[] decodeToChars(String _s) {
		char[] key = _s.toCharArray();
		if (key.length == 1) key[0] ^= 'f';
		return key;
	}
	
	/**
	 * XORs each char in place with a five-char key chosen by index modulo 5, then interns the
	 * resulting string.
	 */
	private static String decodeToString(char[] key) {
		for (int i = 0, l = key.length; i < l; i++)
			key[i] ^= switch (i % 5) {
				case 0 -> 'U';
				case 1 -> 'd';
				case 2 -> '\t';
				case 3 -> 'j';
				default -> 'f';
			};
		return new String(key).intern();
	}
	
}
