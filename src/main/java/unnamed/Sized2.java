package unnamed;

class Sized2 extends TrailInfo {
	int lifeLimit;

	Sized2(int dummy) {
		super(dummy);
	}
}
