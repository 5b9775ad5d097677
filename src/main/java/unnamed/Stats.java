package unnamed;

class Stats extends ScaleSettings {
	int tPtr;
	Object entry;
	Stats(int dummy) {
		super(dummy);
	}
}
