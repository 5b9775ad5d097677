package unnamed;

class Settings3 extends CacheBase {
	// The graphics quality, 1 to 3, by which CameraController's camera follows.
	byte quality;
	// A texture definition's colour, which the landscape's water shader tints by.
	int color;

	// What ModelBuilder prepares on the node, nothing shows.
	static final void prepare(int dummy, CacheBase node) {
	}
}
