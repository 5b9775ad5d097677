package unnamed;

class Flagged extends OwnedObject {
	boolean resetAll;
	Flagged(int dummy) {
		super(dummy);
	}
}
