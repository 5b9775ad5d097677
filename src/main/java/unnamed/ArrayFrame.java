package unnamed;

class ArrayFrame extends Entity {
	Object frames;
	Object pending;
	// An effect's vertex shader path (ShaderProgram3).
	Object vertexPath;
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
	Object current;
	Object content;
	AbstractTask[] buckets;
	/**
	 * CacheFactory.create sets this to a new Counter when it fills Bzip2Decoder's state.
	 */
	Object counterState;
	Object objectSlots;
	Object save;
	/**
	 * Every field starts null. The argument is only passed to Entity.
	 */
	ArrayFrame(int dummy) {
		super(dummy);
	}
}
