package unnamed;

class Heading extends SizeZ {
	int color;
	int produced;
	int heading;
	Heading(int dummy) {
		super(dummy);
	}
}
