package unnamed;

class IntArrayHolder extends ObjectHolder {
	Object values;
	IntArrayHolder(int dummy) {
		super(dummy);
	}
}
