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
	CacheBase() {
	}

	CacheBase(int dummy) {
	}
}
