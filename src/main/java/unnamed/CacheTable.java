package unnamed;

// SceneHelper's cache of a capacity; nothing reads it yet.
final class CacheTable {
	final int capacity;

	CacheTable(int capacity, int dummy) {
		// The capacity is fixed when the table is made. The second argument is not stored.
		this.capacity = capacity;
	}
}
