package unnamed;

class Stats extends PixelSource {
	int level;
	int screenX;
	int screenY;
	int baseX;
	int bitDepth;
	Object sourceName;
	int tPtr;
	Object entry;
	Stats(int dummy) {
		super(dummy);
	}
}
