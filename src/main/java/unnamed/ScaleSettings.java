package unnamed;

class ScaleSettings extends Numbers {
	int weight;
	int tPos;
	ScaleSettings(int dummy) {
		super(dummy);
	}
}
