package unnamed;

class Flags extends EntryData {
	static boolean enabled;
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
