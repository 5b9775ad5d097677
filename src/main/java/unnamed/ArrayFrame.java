package unnamed;

class ArrayFrame extends Entity {
	Object name;
	// An effect's vertex shader path (ShaderProgram3).
	Object vertexPath;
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
	Object save;
	ArrayFrame(int dummy) {
		super(dummy);
	}
}
