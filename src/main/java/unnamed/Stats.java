package unnamed;

class Stats extends PixelSource {
	int screenX;
	int screenY;
	int baseX;
	int bitDepth;
	Object sourceName;
	int tPtr;
	Object entry;
	int depth;
	int total;
	int power;
	Stats(int dummy) {
		super(dummy);
	}
}
