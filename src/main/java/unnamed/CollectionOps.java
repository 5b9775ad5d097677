package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * The collection behind LinkedCollectionView: its nodes form a ring through AbstractTask.next and prev
 * around a sentinel kept in the backing cache's Entity.data; the view walks the ring as Items, so the
 * sentinel is one too.
 */
final class CollectionOps {

	private static final AbstractTask sentinel(CacheBase cache) {
		// The sentinel is made on first use, so a cache that was never touched counts as empty.
		if (((Entity) cache).data == null) {
			// It is an Item because the view walks the whole ring as Items, sentinel included.
			AbstractTask sentinel = new Item();
			sentinel.next = sentinel;
			sentinel.prev = sentinel;
			((Entity) cache).data = sentinel;
		}
		return (AbstractTask) ((Entity) cache).data;
	}

	/** Appends the node at the tail, just before the sentinel. */
	static final boolean add(CacheBase cache, Object entry) {
		DoublyLinkedList.insertAfter((AbstractTask) entry, sentinel(cache));
		return true;
	}

	static final void clear(CacheBase cache) {
		AbstractTask sentinel = sentinel(cache);
		while (sentinel.next != sentinel) {
			// unlink must take the head out of the ring, or this loop never ends.
			sentinel.next.unlink();
		}
	}

	static final int size(CacheBase cache) {
		int count = 0;
		AbstractTask sentinel = sentinel(cache);
		// Each call walks the whole ring, so size takes time linear in the node count.
		for (AbstractTask node = sentinel.next; node != sentinel; node = node.next) {
			count++;
		}
		return count;
	}

	static final boolean isEmpty(CacheBase cache) {
		AbstractTask sentinel = sentinel(cache);
		return sentinel.next == sentinel;
	}

	static final boolean contains(CacheBase cache, Object entry) {
		AbstractTask sentinel = sentinel(cache);
		for (AbstractTask node = sentinel.next; node != sentinel; node = node.next) {
			// Compared by identity, not equals.
			if (node == entry) {
				return true;
			}
		}
		return false;
	}

	static final boolean containsAll(CacheBase cache, Collection other) {
		for (Iterator it = other.iterator(); it.hasNext();) {
			if (!contains(cache, it.next())) {
				return false;
			}
		}
		return true;
	}

	static final boolean removeAll(CacheBase cache, Collection other) {
		boolean changed = false;
		for (Iterator it = other.iterator(); it.hasNext();) {
			Object entry = it.next();
			// The check comes before the cast, so a non-node in other is skipped. A duplicate is
			// unlinked once, because the second check fails.
			if (contains(cache, entry)) {
				((AbstractTask) entry).unlink();
				changed = true;
			}
		}
		return changed;
	}

	/** Equal to another collection that holds the same nodes. */
	static final boolean isEqual(CacheBase cache, Object other) {
		// Needs the same size and every element found, all by identity. So a ring {a, b} equals
		// the list [a, a].
		return other instanceof Collection && ((Collection) other).size() == size(cache) && containsAll(cache, (Collection) other);
	}
}
