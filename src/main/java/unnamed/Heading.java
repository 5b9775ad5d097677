package unnamed;

class Heading extends SizeZ {
	int extent;
	// an attachment's third vertex, as NativeModelRenderer hands it over
	int heading;
	int color;
	int produced;
	int angle;
	Heading(int dummy) {
		super(dummy);
	}
}
