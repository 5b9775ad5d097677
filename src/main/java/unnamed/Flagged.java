package unnamed;

class Flagged extends OwnedObject {
	static CacheBase[] entries = new CacheBase[0];
	boolean active;
	boolean resetAll;
	Flagged(int dummy) {
		super(dummy);
	}
}
