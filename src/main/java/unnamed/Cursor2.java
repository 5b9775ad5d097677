package unnamed;

class Cursor2 extends EntityHolder {
	Object value;
	Object state;
	Object payload;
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
	Object link;
	Cursor2(int dummy) {
		super(dummy);
	}
}
