/*
 * Keeps a circular doubly linked list of AbstractTask nodes whose sentinel sits in the
 * EntityHolder side of the owning CacheBase, with a walking cursor in its Cursor2 side. An empty
 * list is a sentinel linked to itself, so every test compares against the sentinel, not null.
 * initList must run first; add methods splice nodes beside the sentinel, and the take and pop
 * methods start a walk that the cursor methods continue until the sentinel is reached and the
 * cursor becomes null.
 */
package unnamed;

final class DoublyLinkedList {

	/**
	 * True only when the sentinel points to itself; hasNoNodes and isBlank run the same test.
	 */
	static final boolean isEmpty(CacheBase parentCache) {
		EntityHolder entry = ((EntityHolder) parentCache);
		AbstractTask root = (AbstractTask) entry.sentinel;
		if (root.next == (AbstractTask) entry.sentinel) {
			return true;
		}
		return false;
	}

	private static final void initSentinel(CacheBase parentCache) {
		((EntityHolder) parentCache).sentinel = new AbstractTask();
	}

	static final AbstractTask removeLast(CacheBase parentCache) {
		// Detaches sentinel.next, the node addFirst puts at the head; on an empty list that is the
		// sentinel itself, which is never unlinked.
		AbstractTask toRemove = ((AbstractTask) ((EntityHolder) parentCache).sentinel).next;
		if (toRemove == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			return null;
		}
		toRemove.unlink();
		return toRemove;
	}

	static final boolean hasNoNodes(CacheBase parentCache) {
		EntityHolder entry = ((EntityHolder) parentCache);
		AbstractTask root = (AbstractTask) entry.sentinel;
		if (root.next == (AbstractTask) entry.sentinel) {
			return true;
		}
		return false;
	}

	static final boolean isBlank(CacheBase parentCache) {
		EntityHolder entry = ((EntityHolder) parentCache);
		AbstractTask root = (AbstractTask) entry.sentinel;
		if (root.next == (AbstractTask) entry.sentinel) {
			return true;
		}
		return false;
	}

	/**
	 * Links toMove directly before the node passed as prev; an already linked toMove (prev
	 * non-null) is unlinked first.
	 */
	static final void insertAfter(AbstractTask toMove, AbstractTask prev) {
		if (toMove.prev != null) {
			toMove.unlink();
		}
		toMove.prev = prev.prev;
		toMove.next = prev;
		toMove.prev.next = toMove;
		toMove.next.prev = toMove;
	}

	static final AbstractTask takeFirst(CacheBase parentCache) {
		// Returns the last node without removing it and parks the cursor on its predecessor, so
		// nextFromCursor walks tail to head; after addLast(a), addLast(b) the walk yields b, a,
		// then null.
		AbstractTask toFind = ((AbstractTask) ((EntityHolder) parentCache).sentinel).prev;
		if (toFind == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			((Cursor2) parentCache).cursor = null;
			return null;
		}
		((Cursor2) parentCache).cursor = toFind.prev;
		return toFind;
	}

	static final AbstractTask previousFromCursor(CacheBase parentCache) {
		AbstractTask toFind = (AbstractTask) ((Cursor2) parentCache).cursor;
		if (toFind == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			((Cursor2) parentCache).cursor = null;
			return null;
		}
		((Cursor2) parentCache).cursor = toFind.next;
		return toFind;
	}

	static final AbstractTask nextFromCursor(CacheBase parentCache) {
		// Needs a walk started by takeFirst or popFirst; once it returns null the cursor is null
		// and must not be stepped again.
		AbstractTask toFind = (AbstractTask) ((Cursor2) parentCache).cursor;
		if (toFind == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			((Cursor2) parentCache).cursor = null;
			return null;
		}
		((Cursor2) parentCache).cursor = toFind.prev;
		return toFind;
	}

	/**
	 * Splices in right after the sentinel, so takeLastNode and removeLast see this node first.
	 */
	static final void addFirst(CacheBase parentCache, AbstractTask toInsert) {
		if (toInsert.prev != null) {
			toInsert.unlink();
		}
		toInsert.prev = (AbstractTask) ((EntityHolder) parentCache).sentinel;
		toInsert.next = ((AbstractTask) ((EntityHolder) parentCache).sentinel).next;
		toInsert.prev.next = toInsert;
		toInsert.next.prev = toInsert;
	}

	static final void addLast(CacheBase parentCache, AbstractTask toInsert) {
		if (toInsert.prev != null) {
			toInsert.unlink();
		}
		toInsert.prev = ((AbstractTask) ((EntityHolder) parentCache).sentinel).prev;
		toInsert.next = (AbstractTask) ((EntityHolder) parentCache).sentinel;
		toInsert.prev.next = toInsert;
		toInsert.next.prev = toInsert;
	}

	static final AbstractTask popFirst(CacheBase parentCache) {
		AbstractTask toReturn = ((AbstractTask) ((EntityHolder) parentCache).sentinel).prev;
		if (toReturn == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			((Cursor2) parentCache).cursor = null;
			return null;
		}
		((Cursor2) parentCache).cursor = toReturn.prev;
		return toReturn;
	}

	static final AbstractTask stepBackFromCursor(CacheBase parentCache) {
		AbstractTask toReturn = (AbstractTask) ((Cursor2) parentCache).cursor;
		if (toReturn == ((AbstractTask) ((EntityHolder) parentCache).sentinel)) {
			((Cursor2) parentCache).cursor = null;
			return null;
		}
		((Cursor2) parentCache).cursor = toReturn.next;
		return toReturn;
	}

	static final void appendNode(CacheBase parent, AbstractTask toAppend) {
		if (toAppend.prev != null) {
			toAppend.unlink();
		}
		toAppend.prev = ((AbstractTask) ((EntityHolder) parent).sentinel).prev;
		toAppend.next = (AbstractTask) ((EntityHolder) parent).sentinel;
		toAppend.prev.next = toAppend;
		toAppend.next.prev = toAppend;
	}

	static final CacheBase initList(CacheBase s) {
		initSentinel(s);
		((AbstractTask) ((EntityHolder) s).sentinel).next = ((AbstractTask) ((EntityHolder) s).sentinel);
		((AbstractTask) ((EntityHolder) s).sentinel).prev = ((AbstractTask) ((EntityHolder) s).sentinel);
		return s ;
	}

	static final AbstractTask takeLastNode(CacheBase s) {
		// Returns the head without removing it and moves the cursor to its successor, for a
		// head-to-tail walk via previousFromCursor or stepBackFromCursor.
		AbstractTask result = ((AbstractTask) ((EntityHolder) s).sentinel).next;
		if (result == ((AbstractTask) ((EntityHolder) s).sentinel)) {
			((Cursor2) s).cursor = null;
			return null;
		}
		((Cursor2) s).cursor = result.next;
		return result;
	}

}
