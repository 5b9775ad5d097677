package unnamed;

class Refs extends Heading {
	int origPtr;
	Refs(int dummy) {
		super(dummy);
	}
}
