package unnamed;

class Bounds extends Offset {
	int maxIndex;

	Bounds(int dummy) {
		super(dummy);
	}
}
