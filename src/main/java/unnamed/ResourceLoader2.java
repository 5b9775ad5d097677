/*
 * Runs a bounded cache inside one CacheBase: a table in its attachment finds nodes by long key, a
 * queue in its content keeps order, and a scaled counter limits the size. createPool must run
 * first; lookupEntry then reads, and releaseEntry inserts.
 */
package unnamed;

final class ResourceLoader2 {

	private static final void initState(CacheBase state) {
		((EntityHolder) state).sentinel = new LinkedNode();
		((Entity) state).content = QueueUtil.init(new Entity(-35));
	}

	/**
	 * A hit is passed to QueueUtil.addLast, the same call used for inserts; a miss returns null
	 * and leaves the queue untouched.
	 */
	static final LinkedNode lookupEntry(CacheBase state, long key) {
		LinkedNode entry = (LinkedNode) CacheTables.findEntry((CacheBase) ((Cursor2) state).attachment, key);
		if (entry != null) {
			QueueUtil.addLast((CacheBase) ((Entity) state).content, entry);
		}

		return entry;
	}

	static final CacheBase createPool(CacheBase poolBase, int size) {
		if (((EntityHolder) poolBase).component == null) {
			((EntityHolder) poolBase).component = new Config(-100);
		}

		initState(poolBase);
		((Config) ((EntityHolder) poolBase).component).capacity = size * -1083685339;
		((Counter2) ((EntityHolder) poolBase).component).remaining = size * 1607120713;

		// power of two, at least half of size
		int tableSize;
		// Example: size 10 doubles through 1, 2, 4 and stops at 8, since 16 is not below 10; a
		// size of 2 or less keeps 1.
		for (tableSize = 1; tableSize + tableSize < size; tableSize += tableSize)
			;

		((Cursor2) poolBase).attachment = CacheTables.createTable(new Holder(-122), tableSize);
		if (poolBase != null && poolBase.tag == -107) {
			releaseEntry((CacheBase) null, (LinkedNode) null, 90L);
		}

		return poolBase;
	}

	static final void releaseEntry(CacheBase state, LinkedNode node, long key) {
		// remaining drops by one scaled step per insert, so after size inserts it reads zero, and
		// each later insert first evicts from the queue head.
		if (((Counter2) ((EntityHolder) state).component).remaining * 519301881 == 0) {
			// pool is full: evict the oldest entry, skipping the sentinel
			LinkedNode evicted = QueueUtil.removeFirst((CacheBase) ((Entity) state).content);
			evicted.unlink();
			evicted.unlink2();
			if (evicted == ((EntityHolder) state).sentinel) {
				evicted = QueueUtil.removeFirst((CacheBase) ((Entity) state).content);
				evicted.unlink();
				evicted.unlink2();
			}
		} else {
			((Counter2) ((EntityHolder) state).component).remaining -= 1607120713;
		}

		CacheTables.addEntry((CacheBase) ((Cursor2) state).attachment, node, key);
		QueueUtil.addLast((CacheBase) ((Entity) state).content, node);
	}
}
