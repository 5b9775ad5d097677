package unnamed;

class IntArrayHolder extends Grid {
	Object ints;

	IntArrayHolder(int dummy) {
		super(dummy);
	}
}
