package unnamed;

class Stats extends PixelSource {
	int bitDepth;
	Object sourceName;
	Stats(int dummy) {
		super(dummy);
	}
}
