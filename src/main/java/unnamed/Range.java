package unnamed;

class Range extends Bounds {
	int bound;

	Range(int dummy) {
		super(dummy);
	}
}
