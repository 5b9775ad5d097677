package unnamed;

class Numbers extends Settings {
	int widgetId;
	int runLength;
	int code;
	Numbers(int dummy) {
		super(dummy);
	}

	// ArrayStore.computeState compares against the hash of an object's flags; nothing shows the hash.
	static final int compute(CacheBase flags, int check) {
		return 0;
	}
}
