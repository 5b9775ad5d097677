package unnamed;

class Metrics extends ArrayHolder {
	int weight;

	Metrics(int dummy) {
		super(dummy);
	}
}
