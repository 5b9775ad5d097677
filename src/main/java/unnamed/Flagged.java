package unnamed;

class Flagged extends OwnedObject {
	boolean active;
	boolean resetAll;
	Flagged(int dummy) {
		super(dummy);
	}
}
