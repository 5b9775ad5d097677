package unnamed;

final class ListOps {

	// CacheUtil.firstNodeInTable resets the bucket index and then walks on from here.
	static final AbstractTask nextNode(CacheBase table) {
		return CacheUtil.nextNode(table);
	}

	// Hands the fresh list back, as Factory does.
	static final CacheBase createList(CacheBase node) {
		return node;
	}

	// VertexBatch's list of lights: a DoublyLinkedList in the holder, walked from the first appended.
	static final CacheBase newList(CacheBase holder) {
		return DoublyLinkedList.initList(holder);
	}

	static final void append(CacheBase list, AbstractTask node) {
		DoublyLinkedList.appendNode(list, node);
	}

	static final int size(CacheBase list) {
		int count = 0;
		// The list is a ring around its sentinel, so an empty one counts 0.
		AbstractTask sentinel = (AbstractTask) ((EntityHolder) list).sentinel;
		for (AbstractTask node = sentinel.next; node != sentinel; node = node.next)
			count++;
		return count;
	}

	static final Object first(CacheBase list) {
		return DoublyLinkedList.takeLastNode(list);
	}

	static final Object next(CacheBase list) {
		return DoublyLinkedList.previousFromCursor(list);
	}
}
