package unnamed;

class Heading extends SizeZ {
	int color;
	int produced;
	Heading(int dummy) {
		super(dummy);
	}
}
