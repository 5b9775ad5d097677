package unnamed;

class CacheBase implements GameObject {
	Object value;
	int typeId;
	int tag;
	Object storage;
	int state;
	int mode;
	java.util.HashMap map;
	int kind;
	int type;
	Object context;
	Object stack;
	Object entry;
	CacheBase() {
	}

	CacheBase(int dummy) {
	}
}
