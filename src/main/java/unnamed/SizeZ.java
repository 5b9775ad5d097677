package unnamed;

class SizeZ extends ScaleSettings {
	int remaining;
	SizeZ(int dummy) {
		super(dummy);
	}
}
