/*
 * Reads a whole object or an int from the ObjectInput held as the source's attachment. Checked
 * failures are rethrown unchecked: IOException as UncheckedIOException, and an unknown class as
 * IllegalStateException.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.UncheckedIOException;

/** Reads saved object state from the object stream that is the source's attachment. */
final class StreamReader {

	@SuppressWarnings("unchecked")
	static final <T> T readObject(CacheBase source) {
		try {
			// The cast to T is unchecked, so a wrong type fails only where the caller uses the
			// result.
			return (T) ((ObjectInput) ((EntityHolder) source).attachment).readObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static final int readInt(CacheBase source) {
		try {
			return ((ObjectInput) ((EntityHolder) source).attachment).readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
