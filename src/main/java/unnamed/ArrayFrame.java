package unnamed;

class ArrayFrame extends Entity {
	Object name;
	// the settings that CameraController reads its quality from
	Object payload;
	// a texture definition's counter, whose value tells a cube map to build its smaller levels
	Object counter;
	Object text;
	LinkedNode sentinel;
	IndexedHeapQueue queue;
	Table meta;
	CacheBase linked;
	LinkedNode cursor;
	AbstractTask current;
	Object content;
	AbstractTask[] buckets;
	Object counterState;
	Object objectSlots;
	ArrayFrame(int dummy) {
		super(dummy);
	}
}
