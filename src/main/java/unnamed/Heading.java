package unnamed;

class Heading extends SizeZ {
	int produced;
	Heading(int dummy) {
		super(dummy);
	}
}
