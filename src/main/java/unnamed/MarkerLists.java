package unnamed;

// The world map's markers, a DoublyLinkedList of ListEntry nodes, that StateUpdater hit-tests with the pointer.
final class MarkerLists {
	static CacheBase markers;
}
