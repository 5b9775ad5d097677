package unnamed;

class Refs extends Heading {
	int refId;
	int origPtr;
	Refs(int dummy) {
		super(dummy);
	}
}
