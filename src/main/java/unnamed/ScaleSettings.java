package unnamed;

class ScaleSettings extends Numbers {
	int tPos;
	ScaleSettings(int dummy) {
		super(dummy);
	}
}
