/*
 * Keeps a circular doubly linked list whose sentinel LinkNode lives in Cursor2.data, with
 * EntityHolder.cursor as an iteration position. initList and resetList make an empty list, append
 * and insert add at the tail, clear unlinks every node, and removeFirst steps the cursor.
 */
package unnamed;

final class Links {
	static final void initList(CacheBase c) {
		((Cursor2) c).data = new LinkNode();
		((LinkNode) ((Cursor2) c).data).prev = ((LinkNode) ((Cursor2) c).data).next = (LinkNode) ((Cursor2) c).data;
	}

	static final void append(CacheBase c, LinkNode n) {
		// A node already in a list is unlinked first, so its old neighbours stop pointing at it.
		if (n.prev != null) {
			n.unlink();
		}

		n.prev = ((LinkNode) ((Cursor2) c).data).prev;
		n.next = (LinkNode) ((Cursor2) c).data;
		n.prev.next = n;
		n.next.prev = n;
	}

	static final void clear(CacheBase c) {
		while (true) {
			LinkNode n = (LinkNode) ((LinkNode) ((Cursor2) c).data).next;
			if (n == ((Cursor2) c).data) {
				((EntityHolder) c).cursor = null;
				return;
			}

			n.unlink();
		}
	}

	static final void resetList(CacheBase c) {
		((Cursor2) c).data = new LinkNode();
		((LinkNode) ((Cursor2) c).data).prev = ((LinkNode) ((Cursor2) c).data).next = (LinkNode) ((Cursor2) c).data;
	}

	static final void insert(CacheBase c, LinkNode n) {
		if (n.prev != null) {
			n.unlink();
		}

		n.prev = ((LinkNode) ((Cursor2) c).data).prev;
		n.next = (LinkNode) ((Cursor2) c).data;
		n.prev.next = n;
		n.next.prev = n;
	}

	static final LinkNode removeFirst(CacheBase c) {
		// Returns the cursor node without unlinking it and advances the cursor. At the sentinel it
		// nulls the cursor and returns null.
		LinkNode n = (LinkNode) ((EntityHolder) c).cursor;
		if (n == ((Cursor2) c).data) {
			((EntityHolder) c).cursor = null;
			return null;
		} else {
			((EntityHolder) c).cursor = n.next;
			return n;
		}
	}
}
