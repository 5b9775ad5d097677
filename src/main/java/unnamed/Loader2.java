package unnamed;

/**
 * A cache laid out as ResourceLoader2.createPool builds it: attachment is the hash table, content
 * the usage queue, component holds capacity and what remains of it.
 */
final class Loader2 {

	static final void clear(CacheBase cache) {
		QueueUtil.clearAll((CacheBase) ((Entity) cache).content);
		CacheTables.clear((CacheBase) ((Cursor2) cache).attachment);
		((Counter2) ((EntityHolder) cache).component).remaining = ((Config) ((EntityHolder) cache).component).capacity * 984376749 * 1607120713;
	}
}
