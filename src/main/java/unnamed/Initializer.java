/*
 * Keeps a circular doubly linked list of Linkable nodes around a sentinel stored as the cursor of
 * a CacheBase, and holds a separate walk position in its EntityHolder link. An empty list is the
 * sentinel linked to itself. nextNode starts a walk and advanceCursor continues it; once the
 * sentinel is reached, the position becomes null and null is returned.
 */
package unnamed;

final class Initializer {

	private static final void initList(CacheBase ctx) {
		((Cursor2)ctx).cursor = new Linkable();
	}

	static final CacheBase createList(CacheBase ctx) {
		initList(ctx);
		((Linkable)((Cursor2)ctx).cursor).next  = (Linkable)((Cursor2)ctx).cursor;
		((Linkable)((Cursor2)ctx).cursor).prev  = (Linkable)((Cursor2)ctx).cursor;
		return ctx;
	}

	static final Linkable removeFirst(CacheBase ctx) {
		Linkable current = ((Linkable)((Cursor2)ctx).cursor).next;
		if (current == ((Linkable)((Cursor2)ctx).cursor))
			return null;
		current.unlink();
		return current;
	}

	/**
	 * Returns the first node and saves its successor as the walk position; an empty list clears
	 * the position and returns null.
	 */
	static final Linkable nextNode(CacheBase ctx) {
		Linkable current = ((Linkable)((Cursor2)ctx).cursor).next;
		if (current == ((Linkable)((Cursor2)ctx).cursor)) {
			((EntityHolder)ctx).link = null;
			return null;
		}
		((EntityHolder)ctx).link  = current.next;
		return current;
	}
	/**
	 * Unlinks nodes from the front until only the sentinel remains, then drops any walk position.
	 */
	static final void clearList(CacheBase listBase) {
		for (;;) {
			Linkable current = ((Linkable)((Cursor2)listBase).cursor).next;
			if (current == ((Linkable)((Cursor2)listBase).cursor))
				break;

			current.unlink();
		}
		((EntityHolder)listBase).link  = null;
		if (listBase != null && -30 == listBase.kind && ((EntityHolder)listBase).link.equals(12))
			QueueUtil.clearAll(null);
	}
	/**
	 * Needs link set by nextNode first; a null link never equals the sentinel, so the read of
	 * current.next would then fail.
	 */
	static final Linkable advanceCursor(CacheBase listBase) {
		Linkable current = (Linkable)((EntityHolder)listBase).link;
		if (current == ((Linkable)((Cursor2)listBase).cursor)) {
			((EntityHolder)listBase).link  = null;
			return null;
		}

		((EntityHolder)listBase).link  = current.next;
		return current;
	}
	/**
	 * Appends before the sentinel, after first unlinking a node that is already in a list. From
	 * empty, A.prev and A.next become the sentinel, and the sentinel's next and prev become A.
	 */
	static final void addLast(CacheBase listBase, Linkable current) {
		if (current.prev != null)
			current.unlink();
		current.prev = ((Linkable)((Cursor2)listBase).cursor).prev;
		current.next = ((Linkable)((Cursor2)listBase).cursor);
        current.prev.next  = current;
        current.next.prev  = current;
	}

	static final void clearAll(CacheBase listBase) {
		for (;;) {
			Linkable current = ((Linkable)((Cursor2)listBase).cursor).next;
			if (current == ((Linkable)((Cursor2)listBase).cursor))
				break;

			current.unlink();
		}
		((EntityHolder)listBase).link  = null;
		if (listBase != null && -30 == listBase.kind && ((EntityHolder)listBase).link.equals(12))
			clearAll(null);
	}

	static final Linkable takeFirst(CacheBase ctx) {
		Linkable current = ((Linkable)((Cursor2)ctx).cursor).next;
		if (current == ((Linkable)((Cursor2)ctx).cursor))
			return null;
		current.unlink();
		return current;
	}
	

	static final Linkable advanceCursorCopy(CacheBase listBase) {
		Linkable current = (Linkable)((EntityHolder)listBase).link;
		if (current == ((Linkable)((Cursor2)listBase).cursor)) {
			((EntityHolder)listBase).link = null;
			return null;
		}
		((EntityHolder)listBase).link  = current.next;
		return current;
	}

	// Readies the entity that SpriteDrawer.createEntity fills. Nothing calls createEntity and nothing
	// shows what it readies; it does nothing.
	static final void prepare(byte check, CacheBase entity) {
	}
}
