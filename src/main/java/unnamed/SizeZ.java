package unnamed;

class SizeZ extends Stats {
	int remaining;
	SizeZ(int dummy) {
		super(dummy);
	}
}
