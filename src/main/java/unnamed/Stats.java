package unnamed;

class Stats extends ResourceLoader {
	int bitDepth;
	Object sourceName;
	Stats(int dummy) {
		super(dummy);
	}
}
