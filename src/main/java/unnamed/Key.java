package unnamed;

class Key extends RateSource {
	long value;
	long hash;
	long bits;
	Key(int dummy) {
		super(dummy);
	}
}
