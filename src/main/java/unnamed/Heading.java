package unnamed;

class Heading extends SizeZ {
	int angle;
	int extent;
	int color;
	int produced;
	Heading(int dummy) {
		super(dummy);
	}
}
