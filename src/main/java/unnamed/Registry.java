package unnamed;

class Registry extends ArrayFrame {
	static int column;
	static CacheBase primaryType;
	// The registry whose table ScriptHelpers.storeHasKey looks a key up in; nothing shows what sets it.
	static CacheBase current;
	Object slot;
	Object settings;
	Registry(int dummy) {
		super(dummy);
	}
}
