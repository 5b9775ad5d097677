package unnamed;

class Registry extends ArrayFrame {
	static CacheBase primaryType;
	Object slot;
	Registry(int dummy) {
		super(dummy);
	}
}
