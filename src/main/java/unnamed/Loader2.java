package unnamed;

/**
 * A cache laid out as ResourceLoader2.createPool builds it: attachment is the hash table, content
 * the usage queue, component holds capacity and what remains of it.
 */
final class Loader2 {

	static final void clear(CacheBase cache) {
		// The usage queue and the hash table are both emptied, and then remaining is set again
		// from capacity.
		QueueUtil.clearAll((CacheBase) ((Entity) cache).content);
		CacheTables.clear((CacheBase) ((Cursor2) cache).attachment);
		((Counter2) ((EntityHolder) cache).component).remaining = ((Config) ((EntityHolder) cache).component).capacity * 984376749 * 1607120713;
	}

	/** The value cached under key, or null; a hit becomes the most recently used entry. */
	static final Object get(CacheBase cache, long key) {
		ValueEntry entry = (ValueEntry) ResourceLoader2.lookupEntry(cache, key);
		// A null answer means either a miss or a null value stored under key.
		return entry == null ? null : entry.value;
	}

	/** Caches value under key; a full cache first drops its least recently used entry. */
	static final void put(CacheBase cache, Object value, long key) {
		ResourceLoader2.releaseEntry(cache, new ValueEntry(null, value, 1), key);
	}

	// What the caches (TextureCache, SpriteCache) drop when they trim, and what the count is, is not
	// shown: nothing is dropped.
	static final void trim(CacheBase cache, int count) {
	}

	// StreamDecoder.initArray keeps the node that it is handed; nothing reads the capacity yet.
	static final CacheBase allocate(CacheBase node, int capacity) {
		return node;
	}

	// SlotState.syncDispatch loads a slot's state while it holds its lock; nothing shows what is loaded.
	static final void load(CacheBase state) {
	}

	static final void loadAlt(CacheBase state) {
	}

	// ScriptHelpers.setText keeps what this reads for a size; nothing shows what it reads.
	static final Object readText(CacheBase node, int size) {
		// Always answers null.
		return null;
	}
}
