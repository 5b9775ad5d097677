package unnamed;

class Cursor2 extends Queue {
	// what a GLSL draw slot's pass holds (RenderStateHelper2)
	Object renderContext;
	Object record;
	Object name;
	Object parent;
	Object link;
	Object value;
	Object state;
	Object payload;
	// The kind of a pixel format or data type (EntityHolder.info).
	int code;
	Object key;
	ReferenceHolder handle;
	Object data;
	Object cursor;
	Object counter;
	Object content;
	CacheBase attachment;
	Object cacheNode;
	Object notes;
	Object cftab;
	/**
	 * The dummy value only goes to Queue's constructor, and every field starts null or 0.
	 */
	Cursor2(int dummy) {
		super(dummy);
	}
}
