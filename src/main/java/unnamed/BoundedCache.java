package unnamed;

/**
 * Weight-bounded cache: entries live both in a hash table for lookup and in a queue for eviction
 * order; remaining is capacity minus the weight held.
 */
final class BoundedCache {
	private CacheBase queue;
	private CacheBase table;
	private int remaining;
	private int capacity;

	/**
	 * Returns the cached value or null, moving a hit to the queue end and resetting its touch
	 * count.
	 */
	final Object get(CacheKey key) {
		long hash = key.hash();
		CacheEntry entry = (CacheEntry) CacheTables.findEntry(table, hash);

		while (entry != null) {
			if (entry.matcher.matches(key)) {
				Object value = entry.value();
				// An entry whose value is gone is dropped and its weight given back.
				if (value == null) {
					entry.unlink();
					entry.release();
					remaining += entry.weight;
				} else {
					// An expired entry with a live value is replaced by a fresh ValueEntry under
					// the same stamp; the weight moves across, so remaining stays unchanged.
					if (entry.expired()) {
						CacheEntry newEntry = new ValueEntry(key, value, entry.weight);
						CacheTables.addEntry(table, newEntry, entry.stamp * -3439273888600307751L);
						QueueUtil.push(queue, newEntry);
						newEntry.touches = 0L;
						entry.unlink();
						entry.release();
					} else {
						QueueUtil.push(queue, entry);
						entry.touches = 0L;
					}
					return value;
				}
			}
			// Several entries can share a hash, so the lookup walks every match before giving up.
			entry = (CacheEntry) CacheTables.pollCurrent(table);
		}

		return null;
	}

	/**
	 * Each pass adds to every live entry's touch count; once the scaled count passes limit, the
	 * entry is swapped for an EvictedEntry in the same bucket.
	 */
	final void trim(int limit) {
		for (CacheEntry entry = (CacheEntry) QueueUtil.peek(queue); entry != null; entry = (CacheEntry) QueueUtil.next(queue)) {
			if (entry.expired()) {
				// Expired entries are only freed once their value is gone.
				if (entry.value() == null) {
					entry.unlink();
					entry.release();
					remaining += entry.weight;
				}
			} else if ((entry.touches += -7864998291530990253L) * 393635758978207451L > limit) {
				EvictedEntry evicted = new EvictedEntry(entry.matcher, entry.value(), entry.weight);
				CacheTables.addEntry(table, evicted, entry.stamp * -3439273888600307751L);
				QueueUtil.linkEvicted(evicted, entry);
				entry.unlink();
				entry.release();
			}
		}
	}

	final void purgeExpired() {
		for (CacheEntry entry = (CacheEntry) QueueUtil.peek(queue); entry != null; entry = (CacheEntry) QueueUtil.next(queue)) {
			if (entry.expired()) {
				entry.unlink();
				entry.release();
				remaining += entry.weight;
			}
		}
	}

	final void clear() {
		QueueUtil.clear(queue);
		CacheTables.clear(table);
		remaining = capacity;
	}

	/**
	 * Every put has weight 1, so capacity here counts entries.
	 */
	final void put(Object value, CacheKey key) {
		insert(value, key, 1);
	}

	BoundedCache(int capacity) {
		queue = QueueUtil.newQueue(new Entity(-35));
		this.capacity = capacity;
		remaining = capacity;

		// Bucket count: a power of two whose double reaches the capacity.
		int size;
		// Stops at the first power of two whose double reaches capacity, e.g. capacity 100 gives
		// 64; capacity 1 or less gives 1.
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

	private final void removeKey(CacheKey key) {
		long hash = key.hash();
		CacheEntry entry = (CacheEntry) CacheTables.findEntry(table, hash);

		while (entry != null) {
			if (entry.matcher.matches(key)) {
				evictEntry(entry);
				break;
			}
			entry = (CacheEntry) CacheTables.pollCurrent(table);
		}
	}

	private final void evictEntry(CacheEntry entry) {
		if (entry != null) {
			entry.unlink();
			entry.release();
			remaining += entry.weight;
		}
	}

	private final void insert(Object value, CacheKey key, int weight) {
		// A single entry heavier than the whole cache could never fit.
		if (weight > capacity) {
			throw new IllegalStateException();
		}
		// Drop any old entry first so its weight is returned before room is counted.
		removeKey(key);
		remaining -= weight;
		// Evict from the queue head until the new weight fits; a null poll frees nothing.
		while (remaining < 0) {
			evictEntry((CacheEntry) QueueUtil.poll(queue));
		}
		CacheEntry entry = new ValueEntry(key, value, weight);
		CacheTables.addEntry(table, entry, key.hash());
		QueueUtil.push(queue, entry);
		entry.touches = 0L;
	}
}
