package unnamed;

// Where the camera recenters to, as StateUpdater sets it.
final class RecenterX {
	static int value;
}
