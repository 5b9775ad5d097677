package unnamed;

class Numbers extends Settings {
	int runLength;
	int code;
	Numbers(int dummy) {
		super(dummy);
	}
}
