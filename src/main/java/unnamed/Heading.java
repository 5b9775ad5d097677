package unnamed;

class Heading extends SizeZ {
	int color;
	int produced;
	int angle;
	Heading(int dummy) {
		super(dummy);
	}
}
