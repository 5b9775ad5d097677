package unnamed;

// The targets that stand in for the pointer, a DoublyLinkedList of TargetEntry nodes; empty until one is added.
final class TargetLists {
	/**
	 * Made once when the class loads, so every user shares this list.
	 */
	static CacheBase hovered = DoublyLinkedList.initList(new Entity(-35));
}
