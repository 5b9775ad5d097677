package unnamed;

class ArrayFrame extends Holder {
	Object text;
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
