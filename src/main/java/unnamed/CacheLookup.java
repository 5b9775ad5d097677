/*
 * Resolves a decoded entry for an integer key in three tiers. It first scans a key array on the
 * store whose positions index an entry Map. It then checks a cache whose key is the lookup key
 * shifted left with the variant flag in the low bit. Failing both, it reads raw bytes for the key,
 * decodes them with an owner found in a node pool, caches the result and returns it. Any runtime
 * failure is rethrown wrapped with a message built from the arguments.
 */
package unnamed;

import java.util.Map;

final class CacheLookup extends AbstractTask {

	/**
	 * Message fragments for the error wrappers below; each is built once at class load through the
	 * two helpers that follow.
	 */
	private static final String[] strings = {xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString())), xorDecode(stringToChars(new StringBuilder("").reverse().toString()))};

	/**
	 * A one-character input gets its single char XORed with 15 before the shared pass.
	 */
	private static final char[] stringToChars(final String string) {
		final char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 15;
		}
		return chars;
	}

	private static final String xorDecode(final char[] chars) {
		final int length = chars.length;
		for (int i = 0; i < length; i++) {
			// The XOR key repeats every five positions, so index 7 uses the same key as index 2.
			chars[i] ^= (i % 5 == 2) ? 125 :
					(i % 5 == 3) ? 126 :
							(i % 5 == 1) ? 121 :
									(i % 5 == 0) ? 18 : 15;
		}
		return (new String(chars)).intern();
	}

	static int callCount = 0;
	CacheBase source;

	/**
	 * Looks up a cached entry by key; when it is not cached, loads, decodes and caches it.
	 */
	static final DecodedEntry getOrLoad(boolean variantFlag, boolean keepOwner, int key, int depth, CacheBase store, CacheBase entity) {
		int[] constants = Config3.constants;
		try {
			try {
				// Counts every call, including those that return early for key -1.
				callCount++;
				if (key == -1) {
					return null;
				}

				if (((Entity) store).data != null) {
					// Position i in the key array pairs with the Map entry stored under Integer i,
					// and the first match wins.
					for (int i = 0, length = ((int[]) ((Entity) store).data).length; i < length; i++) {
						if (((int[]) ((Entity) store).data)[i] == key) {
							return (DecodedEntry) ((Map) ((Registry3) store).entries).get(i);
						}
					}
				}

				int flag = variantFlag ? 1 : 0;
				// the shift amount reduces to 1: the low bit of the cache key holds the flag
				DecodedEntry entry = ((DecodedEntry) (Loader2.get((CacheBase) ((ArrayFrame) store).content, (long) ((key << -1158294879) | flag))));
				if (entry != null) {
					// A cached entry is returned as is unless the caller wants an owner and none
					// is attached yet. In that case the owner is looked up and stored on the
					// cached entry, or null is returned if none is found.
					if (!keepOwner || entry.owner != null) {
						return (entry);
					}

					CacheBase owner = NodePool.lookup((CacheBase) ((Cursor2) store).state, constants[55], key);
					if (owner == null) {
						return null;
					}

					entry.owner = owner;
					return entry;
				}

				byte[] data = ByteSource.read((CacheBase) ((EntityHolder) store).value, key, (byte) constants[24]);
				if (data == null) {
					return null;
				}

				// The depth limit is checked only after the bytes are read, and a depth at or
				// above it yields null.
				if (depth >= constants[42]) {
					return null;
				}

				CacheBase owner = NodePool.lookup((CacheBase) ((Cursor2) store).state, constants[80], key);
				if (owner == null) {
					return null;
				}

				DecodedEntry loaded;
				if (!keepOwner) {
					loaded = new DecodedEntry(EntryDecoder.decode(entity, variantFlag, (byte) constants[305], data, owner), null);
				} else {
					loaded = new DecodedEntry(EntryDecoder.decode(entity, variantFlag, (byte) constants[305], data, owner), owner);
				}
				// The shift here also reduces to 1, so the entry is stored under the same
				// composite key the lookup above uses.
				Loader2.put((CacheBase) ((ArrayFrame) store).content, loaded, (key << -245606015) | flag);
				return loaded;
			} catch (RuntimeException e) {
				throw e;
			}
		} catch (final RuntimeException e) {
			// Object arguments appear in the message only as one of two fragments chosen by
			// whether they are null.
			throw ErrorWrapper.wrap(e, strings[1] + variantFlag + (char) constants[3] + keepOwner + (char) constants[3] + key + (char) constants[3] + depth + (char) constants[3] + (store != null ? strings[0] : strings[2]) + (char) constants[3] + (entity != null ? strings[0] : strings[2]) + (char) constants[4]);
		}
	}

	CacheLookup(CacheBase source) {
		try {
			this.source = source;
		} catch (final RuntimeException e) {
			throw ErrorWrapper.wrap(e, strings[3] + (source != null ? strings[0] : strings[2]) + ')');
		}
	}
}
