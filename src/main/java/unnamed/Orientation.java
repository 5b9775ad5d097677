package unnamed;

class Orientation extends Tint3 {
	int blueGain;

	Orientation(int dummy) {
		super(dummy);
	}
}
