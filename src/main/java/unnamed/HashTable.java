package unnamed;

// A hash table made with its initial capacity (CachedModelLoader's registry, which nothing reads yet).
final class HashTable extends java.util.Hashtable<Object, Object> {
	/**
	 * Hashtable methods are synchronized and throw NullPointerException on a null key or value.
	 */
	HashTable(int capacity) {
		super(capacity);
	}
}
