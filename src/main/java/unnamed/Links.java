package unnamed;

final class Links {
	static final void initList(CacheBase c) {
		((Cursor2) c).data = new LinkNode();
	}

	static final void append(CacheBase c, LinkNode n) {
		if (n.previous != null) {
			n.unlink();
		}

		n.previous = ((LinkNode) ((Cursor2) c).data).previous;
		n.next = (LinkNode) ((Cursor2) c).data;
		n.previous.next = n;
		n.next.previous = n;
	}

	static final void clear(CacheBase c) {
		while (true) {
			LinkNode n = ((LinkNode) ((Cursor2) c).data).next;
			if (n == ((Cursor2) c).data) {
				((EntityHolder) c).cursor = null;
				return;
			}

			n.unlink();
		}
	}

	static final void resetList(CacheBase c) {
		((Cursor2) c).data = new LinkNode();
	}

	static final void insert(CacheBase c, LinkNode n) {
		if (n.previous != null) {
			n.unlink();
		}

		n.previous = ((LinkNode) ((Cursor2) c).data).previous;
		n.next = (LinkNode) ((Cursor2) c).data;
		n.previous.next = n;
		n.next.previous = n;
	}

	static final LinkNode removeFirst(CacheBase c) {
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
