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
}
