package unnamed;

class Owner extends Orientation {
	Owner(int dummy) {
		super(dummy);
	}
}
