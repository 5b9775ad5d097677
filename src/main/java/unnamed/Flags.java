package unnamed;

class Flags extends EntryData {
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
