package unnamed;

class Flags extends EntryData {
	boolean hovered;
	boolean enabled;
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
