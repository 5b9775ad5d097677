package unnamed;

class EntryArrayHolder extends IntArrayHolder {
	Object entries;
	EntryArrayHolder(int dummy) {
		super(dummy);
	}
}
