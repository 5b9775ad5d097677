package unnamed;

class Counter2 extends Table {
	int subtype;
	int primaryValue;
	int multiplier;

	// ClipBounds.allocateAlt counts what a frame saves; nothing shows what is counted.
	static final int countAlt(int guard, CacheBase save) {
		// Returns 0 for any guard or save that is passed.
		return 0;
	}
	int ticks;
	int y;
	int key;
	int height;
	int value;
	int unitSize;
	int remaining;
	int modCount;
	int index;
	int count;
	// a water material's extent, by which its fog and plane scale (LandscapeRenderer, ReflectionPlaneProgram)
	int extent;
	// the size of a water material's texture, by which the water shader's texture matrix scales (LandscapeRenderer)
	int textureSize;
	int bucketIndex;
	int blockLimit;
	/**
	 * The dummy value is only passed on to Table's constructor.
	 */
	Counter2(int dummy) {
		super(dummy);
	}
}
