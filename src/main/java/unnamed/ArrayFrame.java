package unnamed;

class ArrayFrame extends Entity {
	LinkedNode sentinel;
	IndexedHeapQueue queue;
	Table meta;
	CacheBase linked;
	LinkedNode cursor;
	AbstractTask current;
	Object content;
	AbstractTask[] buckets;
	ArrayFrame(int dummy) {
		super(dummy);
	}
}
