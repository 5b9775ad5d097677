package unnamed;

class Refs extends Heading {
	int targetIndex;
	int origPtr;
	Refs(int dummy) {
		super(dummy);
	}
}
