package unnamed;

class Key extends ValueHolder {
	long value;
	long hash;
	long bits;
	Key(int dummy) {
		super(dummy);
	}
}
