package unnamed;

// Where the camera recenters to, as StateUpdater sets it.
final class RecenterY {
	static int value;
}
