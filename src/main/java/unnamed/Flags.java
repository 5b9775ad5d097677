package unnamed;

class Flags extends EntryData {
	boolean collidable;
	static boolean enabled;
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
