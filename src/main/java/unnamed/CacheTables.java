/*
 * Hash table of AbstractTask nodes kept in circular doubly linked buckets, each headed by a
 * self-linked sentinel built by createTable or initTable. addEntry and linkEntry append a node
 * before the sentinel of bucket hash & (size-1). findEntry records the lookup in the table's
 * currentKey and currentNode; pollCurrent and pollByTime resume from there. iterFirst resets
 * nextIndex, and pollFirst and nextEntry then walk every bucket through nextIndex and iterNode.
 * Because this cursor state lives in the table, each table supports one lookup and one iteration
 * at a time.
 */
package unnamed;

import java.util.Iterator;

final class CacheTables {
	/**
	 * First drains the bucket being walked through iterNode, then moves on to later buckets until
	 * one holds a real node.
	 */
	static final AbstractTask pollFirst(CacheBase table) {
		// Continue inside the current bucket while the iterator has not reached its sentinel.
		if (((IterState) ((Holder) table).state).nextIndex * -593931017 > 0
				&& ((EntityHolder) table).iterNode != ((AbstractTask[]) ((Entity) table).table)[((IterState) ((Holder) table).state).nextIndex * -593931017 - 1]) {
			AbstractTask result = (AbstractTask) ((EntityHolder) table).iterNode;
			((EntityHolder) table).iterNode = result.next;
			return result;
		}
		if (table != null && table.kind == 79) {
			iterFirst(null);
		}
		// Each pass updates nextIndex and reads the bucket it now selects. A bucket whose
		// sentinel's next is the sentinel itself is empty and is skipped.
		while (((IterState) ((Holder) table).state).nextIndex * -593931017 < ((Config) ((Holder) table).state).size * -1168289709) {
			// Within a bucket, skip over the 'sentinel'.
			AbstractTask result = ((AbstractTask[]) ((Entity) table).table)[(((IterState) ((Holder) table).state).nextIndex -= 1798329145) * -593931017 - 1].next;
			if (result != ((AbstractTask[]) ((Entity) table).table)[((IterState) ((Holder) table).state).nextIndex * -593931017 - 1]) {
				((EntityHolder) table).iterNode = result.next;
				return result;
			}
		}
		// All buckets are used up; iterFirst must be called to walk the table again.
		return null;
	}

	/**
	 * Resumes a findEntry lookup exactly as pollCurrent does.
	 */
	static final AbstractTask pollByTime(CacheBase table) {
		// No lookup in progress.
		if (((NodeCursor) table).currentNode == null) {
			return null;
		}
		// The bucket is recomputed from the stored key bits so the walk knows which sentinel ends
		// it.
		AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[(int) (((Key) ((KeyedTable) table).currentKey).bits * 1512196778100512825L
				& ((Config) ((Holder) table).state).size * -1168289709 - 1)];
		if (table != null && table.kind == -20 && ((EntityHolder) table).iterNode.equals(10)) {
			SharedUtil.getField(null, 16);
		}
		/*
		 * Advance currentNode to the next node with the looked-up key and return it,
		 * if any.
		 */
		while (((NodeCursor) table).currentNode != sentinel) {
			if (((AbstractTask) ((NodeCursor) table).currentNode).key * -3439273888600307751L == ((Key) ((KeyedTable) table).currentKey).bits * 1512196778100512825L) {
				AbstractTask result = (AbstractTask) ((NodeCursor) table).currentNode;
				((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
				return result;
			}
			((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
		}
		((NodeCursor) table).currentNode = null;
		return null;
	}

	static final AbstractTask iterFirst(CacheBase table) {
		((IterState) ((Holder) table).state).nextIndex = 0;
		return pollFirst(table);
	}

	/**
	 * Empties every bucket but keeps the sentinels and the bucket count. Both cursors are reset so
	 * that none points at a detached node.
	 */
	static final void clearAll(CacheBase table) {
		for (int index = 0; index < ((Config) ((Holder) table).state).size * -1168289709; index++) {
			AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[index];
			AbstractTask current;
			while ((current = sentinel.next) != sentinel) {
				// The loop ends only because unlink detaches current from sentinel.next.
				current.unlink();
			}
		}
		((NodeCursor) table).currentNode = null;
		((EntityHolder) table).iterNode = null;
	}

	/**
	 * Same steps as clearAll.
	 */
	static final void clear(CacheBase table) {
		for (int index = 0; index < ((Config) ((Holder) table).state).size * -1168289709; index++) {
			AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[index];
			AbstractTask current;
			while ((current = sentinel.next) != sentinel) {
				current.unlink();
			}
		}
		((NodeCursor) table).currentNode = null;
		((EntityHolder) table).iterNode = null;
	}

	/**
	 * A node that is already linked is detached first, so it is never in two lists. It is added at
	 * the bucket tail. Example: size 64 and hash 130 give bucket 130 & 63 = 2.
	 */
	static final void addEntry(CacheBase table, AbstractTask node, long hash) {
		if (node.prev != null) {
			node.unlink();
		}
		AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[(int) (hash & ((Config) ((Holder) table).state).size * -1168289709 - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		// findEntry matches a node when this stored key times its constant equals the lookup hash.
		node.key = hash * 5639918234669828201L;
	}

	/**
	 * Identical to addEntry.
	 */
	static final void linkEntry(CacheBase table, AbstractTask node, long hash) {
		if (node.prev != null) {
			node.unlink();
		}
		AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[(int) (hash & ((Config) ((Holder) table).state).size * -1168289709 - 1)];
		node.prev = sentinel.prev;
		node.next = sentinel;
		node.prev.next = node;
		node.next.prev = node;
		node.key = hash * 5639918234669828201L;
	}

	/**
	 * Saves the scaled hash in currentKey so later pollCurrent calls can find the bucket and
	 * compare again. It returns the first match with the cursor already moved past it.
	 */
	static final AbstractTask findEntry(CacheBase table, long hash) {
		((Key) ((KeyedTable) table).currentKey).bits = hash * -2779326756587006455L;
		AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[(int) (hash & ((Config) ((Holder) table).state).size * -1168289709 - 1)];
		((NodeCursor) table).currentNode = sentinel.next;

		while (((NodeCursor) table).currentNode != sentinel) {
			if (((AbstractTask) ((NodeCursor) table).currentNode).key * -3439273888600307751L == hash) {
				AbstractTask result = (AbstractTask) ((NodeCursor) table).currentNode;
				((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
				return result;
			}
			((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
		}
		((NodeCursor) table).currentNode = null;
		if (table != null && table.kind == 85) {
			pollFirst(null);
		}
		return null;
	}

	/**
	 * Counts by walking every bucket, so the cost grows with both bucket count and node count.
	 */
	static final int size(CacheBase table) {
		int count = 0;

		for (int index = 0; index < ((Config) ((Holder) table).state).size * -1168289709; index++) {
			AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[index];
			for (AbstractTask current = sentinel.next; current != sentinel; current = current.next) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Lazily creates the state and currentKey objects that createTable and findEntry write into.
	 */
	private static final void ensureInitialized(CacheBase table) {
		if (((Holder) table).state == null) {
			((Holder) table).state = new Config(-100);
		}
		if (((KeyedTable) table).currentKey == null) {
			((KeyedTable) table).currentKey = new Key(-18);
		}
	}

	/**
	 * Builds size buckets, each a self-linked sentinel, and drops any earlier array. Indexing
	 * masks with size-1, so size must be a power of two.
	 */
	static final CacheBase createTable(CacheBase table, int size) {
		ensureInitialized(table);

		if (table != null && table.kind == 110) {
			return null;
		}
		((Registry3) table).iterable = new ObjectIterable(table);
		((IterState) ((Holder) table).state).nextIndex = 0;
		((Config) ((Holder) table).state).size = size * 1168995291;
		((Entity) table).table = new AbstractTask[size];
		for (int index = 0; index < size; index++) {
			AbstractTask sentinel;
			((AbstractTask[]) ((Entity) table).table)[index] = sentinel = new AbstractTask();
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
		}
		return table;
	}

	/**
	 * Same as createTable, except Validator.validate runs instead of ensureInitialized.
	 */
	static final CacheBase initTable(CacheBase table, int size) {
		Validator.validate(table);

		if (table != null && table.kind == 110) {
			return null;
		}
		((Registry3) table).iterable = new ObjectIterable(table);
		((IterState) ((Holder) table).state).nextIndex = 0;
		((Config) ((Holder) table).state).size = size * 1168995291;
		((Entity) table).table = new AbstractTask[size];
		for (int index = 0; index < size; index++) {
			AbstractTask sentinel;
			((AbstractTask[]) ((Entity) table).table)[index] = sentinel = new AbstractTask();
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
		}
		return table;
	}

	/**
	 * Finder.find chooses the Entity, and its table field is returned cast to Iterator.
	 */
	static final Iterator iterator(CacheBase table) {
		Entity initialized = (Entity) Finder.find(new Registry3(79), table);
		return (Iterator) initialized.table;
	}

	/**
	 * Must follow findEntry with no other lookup on the table in between. Example: a bucket holds
	 * A(h), B(other), C(h). findEntry returns A, this call skips B and returns C, and the next
	 * call returns null and clears the cursor.
	 */
	static final AbstractTask pollCurrent(CacheBase table) {
		// No lookup in progress.
		if (((NodeCursor) table).currentNode == null) {
			return null;
		}
		AbstractTask sentinel = ((AbstractTask[]) ((Entity) table).table)[(int) (((Key) ((KeyedTable) table).currentKey).bits * 1512196778100512825L
				& ((Config) ((Holder) table).state).size * -1168289709 - 1)];
		if (table != null && table.kind == -20 && ((EntityHolder) table).iterNode.equals(10)) {
			createTable(null, 16);
		}
		/*
		 * Advance currentNode to the next node with the looked-up key and return it,
		 * if any.
		 */
		while (((NodeCursor) table).currentNode != sentinel) {
			if (((AbstractTask) ((NodeCursor) table).currentNode).key * -3439273888600307751L == ((Key) ((KeyedTable) table).currentKey).bits * 1512196778100512825L) {
				AbstractTask result = (AbstractTask) ((NodeCursor) table).currentNode;
				((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
				return result;
			}
			((NodeCursor) table).currentNode = ((AbstractTask) ((NodeCursor) table).currentNode).next;
		}
		((NodeCursor) table).currentNode = null;
		return null;
	}

	/**
	 * Same walk as pollFirst: it finishes the current bucket, then moves to the next non-empty
	 * one.
	 */
	static final AbstractTask nextEntry(CacheBase table) {
		// Continue inside the current bucket while the iterator has not reached its sentinel.
		if (((IterState) ((Holder) table).state).nextIndex * -593931017 > 0
				&& ((EntityHolder) table).iterNode != ((AbstractTask[]) ((Entity) table).table)[((IterState) ((Holder) table).state).nextIndex * -593931017 - 1]) {
			AbstractTask result = (AbstractTask) ((EntityHolder) table).iterNode;
			((EntityHolder) table).iterNode = result.next;
			return result;
		}
		if (table != null && table.kind == 79) {
			iterFirst(null);
		}
		while (((IterState) ((Holder) table).state).nextIndex * -593931017 < ((Config) ((Holder) table).state).size * -1168289709) {
			// Within a bucket, skip over the 'sentinel'.
			AbstractTask result = ((AbstractTask[]) ((Entity) table).table)[(((IterState) ((Holder) table).state).nextIndex -= 1798329145) * -593931017 - 1].next;
			if (result != ((AbstractTask[]) ((Entity) table).table)[((IterState) ((Holder) table).state).nextIndex * -593931017 - 1]) {
				((EntityHolder) table).iterNode = result.next;
				return result;
			}
		}
		return null;
	}
}
