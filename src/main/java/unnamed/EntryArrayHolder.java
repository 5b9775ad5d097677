package unnamed;

class EntryArrayHolder extends Registry {
	Object entries;
	EntryArrayHolder(int dummy) {
		super(dummy);
	}
}
