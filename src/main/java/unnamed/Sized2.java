package unnamed;

class Sized2 extends LinkInfo {
	int rank;
	Sized2(int dummy) {
		super(dummy);
	}
}
