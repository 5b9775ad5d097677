package unnamed;

class Registry extends ArrayFrame {
	static int column;
	static CacheBase primaryType;
	Object slot;
	Registry(int dummy) {
		super(dummy);
	}
}
