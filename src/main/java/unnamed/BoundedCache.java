/*
 * Weight-bounded cache that keeps each entry both in a hashed table (CacheTables) and in an
 * ordered queue (QueueUtil). Inserts and hits append the entry to the queue tail and reset its
 * key2 counter. Eviction takes entries from the queue through pollFirst until the remaining weight
 * is non-negative. Whenever an entry is dropped, its priority is credited back to remaining, so
 * remaining plus the weight of live entries stays equal to capacity. Lookups rely on the table's
 * single cursor, so calls on one instance must not interleave.
 */
package unnamed;

final class BoundedCache {
	private CacheBase queue;
	private CacheBase table;
	/**
	 * Weight budget still free. It is lowered by insert, raised by each dropped entry's priority,
	 * and reset to capacity by clear; inside insert it may go negative until eviction catches up.
	 */
	private int remaining;
	private int capacity;

	/**
	 * Starts a lookup on key.getTicks() and follows entries that share that hash, using
	 * owner.matches to confirm the key. A hit is moved to the queue tail and its value is
	 * returned; a miss returns null.
	 */
	final Object get(CacheKey key) {
		long hash = key.getTicks();
		CacheEntry entry = (CacheEntry) CacheTables.findEntry(table, hash);

		while (entry != null) {
			if (entry.owner.matches(key)) {
				Object value = entry.compute();
				// An entry whose value computes to null is unlinked from both structures and its
				// weight is restored; the loop then carries on with the next candidate.
				if (value == null) {
					entry.unlink();
					entry.unlink2();
					remaining += entry.priority;
				} else {
					// A ready entry is swapped for a fresh ValueEntry with the same priority.
					// entry.key times the constant findEntry compares with equals the looked-up
					// hash, so the replacement lands in the same bucket.
					if (entry.isReady()) {
						CacheEntry newEntry = new ValueEntry(key, value, entry.priority);
						CacheTables.addEntry(table, newEntry, entry.key * -3439273888600307751L);
						QueueUtil.addLast(queue, newEntry);
						newEntry.key2 = 0L;
						entry.unlink();
						entry.unlink2();
					} else {
						QueueUtil.addLast(queue, entry);
						entry.key2 = 0L;
					}
					return value;
				}
			}
			// Continues the cursor that findEntry left in the table, so no other lookup on this
			// table may run in between.
			entry = (CacheEntry) CacheTables.pollCurrent(table);
		}

		return null;
	}

	/**
	 * Walks the whole queue once. Ready entries are only dropped when their value computes to
	 * null. Non-ready entries advance their key2 counter, and once the scaled counter exceeds
	 * limit they are replaced by an EvictedEntry in the same bucket and at the same queue
	 * position.
	 */
	final void trim(int limit) {
		for (CacheEntry entry = (CacheEntry) QueueUtil.takeNext(queue); entry != null; entry = (CacheEntry) QueueUtil.nextFromCursor(queue)) {
			if (entry.isReady()) {
				if (entry.compute() == null) {
					entry.unlink();
					entry.unlink2();
					remaining += entry.priority;
				}
			} else if ((entry.key2 += -7864998291530990253L) * 393635758978207451L > limit) {
				EvictedEntry evicted = new EvictedEntry(entry.owner, entry.compute(), entry.priority);
				CacheTables.addEntry(table, evicted, entry.key * -3439273888600307751L);
				QueueUtil.insertBefore(evicted, entry);
				entry.unlink();
				entry.unlink2();
			}
		}
	}

	/**
	 * Unlike trim, this drops every ready entry without computing its value, crediting back each
	 * entry's weight.
	 */
	final void purgeExpired() {
		for (CacheEntry entry = (CacheEntry) QueueUtil.takeNext(queue); entry != null; entry = (CacheEntry) QueueUtil.nextFromCursor(queue)) {
			if (entry.isReady()) {
				entry.unlink();
				entry.unlink2();
				remaining += entry.priority;
			}
		}
	}

	/**
	 * Restores the full budget without summing weights, because both structures are emptied.
	 */
	final void clear() {
		QueueUtil.clearAll(queue);
		CacheTables.clear(table);
		remaining = capacity;
	}

	/**
	 * Every entry added this way weighs 1, so capacity bounds the entry count.
	 */
	final void put(Object value, CacheKey key) {
		insert(value, key, 1);
	}

	BoundedCache(int capacity) {
		queue = QueueUtil.init(new Entity(-35));
		this.capacity = capacity;
		remaining = capacity;

		// Bucket count: a power of two whose double reaches the capacity.
		int size;
		// Example: for capacity 100, size doubles 1, 2, …, 64, and the loop stops because 64+64 >=
		// 100. For capacity 1 or 2, size stays 1. A power of two is needed because CacheTables
		// masks hashes with size-1.
		for (size = 1; size + size < capacity; size += size) {
		}

		table = CacheTables.createTable(new Holder(-122), size);
	}

	final int getCapacity() {
		return capacity;
	}

	final int getRemaining() {
		return remaining;
	}

	/**
	 * Only the first matching entry is removed.
	 */
	private final void removeKey(CacheKey key) {
		long hash = key.getTicks();
		CacheEntry entry = (CacheEntry) CacheTables.findEntry(table, hash);

		while (entry != null) {
			if (entry.owner.matches(key)) {
				evictEntry(entry);
				break;
			}
			entry = (CacheEntry) CacheTables.pollCurrent(table);
		}
	}

	/**
	 * Accepts null, so a result of pollFirst can be passed straight in.
	 */
	private final void evictEntry(CacheEntry entry) {
		if (entry != null) {
			entry.unlink();
			entry.unlink2();
			remaining += entry.priority;
		}
	}

	/**
	 * A weight above capacity could never fit, so it is rejected. The old entry for the key is
	 * removed first so that its weight is credited before eviction. Example: capacity 3, remaining
	 * 0, weight 1 gives remaining -1, so one head entry of priority 1 is evicted and remaining
	 * returns to 0.
	 */
	private final void insert(Object value, CacheKey key, int weight) {
		if (weight > capacity) {
			throw new IllegalStateException();
		}
		removeKey(key);
		remaining -= weight;
		while (remaining < 0) {
			evictEntry((CacheEntry) QueueUtil.pollFirst(queue));
		}
		CacheEntry entry = new ValueEntry(key, value, weight);
		CacheTables.addEntry(table, entry, key.getTicks());
		QueueUtil.addLast(queue, entry);
		entry.key2 = 0L;
	}
}
