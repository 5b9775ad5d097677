package unnamed;

class Numbers extends Settings {
	int runLength;
	Numbers(int dummy) {
		super(dummy);
	}
}
