package unnamed;

class SizeZ extends ScaleSettings {
	int size;
	int remaining;
	SizeZ(int dummy) {
		super(dummy);
	}
}
