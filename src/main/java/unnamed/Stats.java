package unnamed;

class Stats extends PixelSource {
	int lineHeight;
	int baseId;
	static int resultCount;
	int level;
	int screenX;
	int screenY;
	int baseX;
	int bitDepth;
	Object sourceName;
	int tPtr;
	Object entry;
	int depth;
	Stats(int dummy) {
		super(dummy);
	}
}
