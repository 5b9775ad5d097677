package unnamed;

class Flags extends EntryData {
	boolean enabled;
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
