package unnamed;

class Flags extends EntryData {
	boolean hovered;
	// whether a linked entity is flagged, as NativeModelRenderer hands it over
	boolean flag;
	boolean enabled;
	boolean collidable;
	boolean active;
	Flags(int dummy) {
		super(dummy);
	}
}
